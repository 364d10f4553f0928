package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Stands in for Firebase Realtime Database's DatabaseReference: a path in the in-process
 * database, to read (see Query) and write. push() makes a child with a new key in the real
 * format: 20 characters, the first 8 from the time in milliseconds, so that keys sort in the
 * order they were made, also within one millisecond.
 */
public class DatabaseReference extends Query {

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new Random();
    private static long lastPushTime;
    private static final int[] lastRandomChars = new int[12];

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(DataTree.split(pathString));
        return new DatabaseReference(database, childPath);
    }

    public DatabaseReference push() {
        return child(nextPushKey());
    }

    /**
     * The last part of the path; null for the root.
     */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * Writes strings, booleans, numbers, maps and model objects (by their public fields); null
     * removes the data.
     */
    public Task<Void> setValue(Object value) {
        // The task is already successful when it is returned; Firebase's completes only once the
        // server has accepted the write.
        database.write(path, DataTree.toTreeValue(value));
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        database.write(path, null);
        return Tasks.forResult(null);
    }

    private static synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        boolean sameMillisecond = now == lastPushTime;
        lastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        if (sameMillisecond) {
            // Counts the random part up by one, so the key still sorts after the last one
            int i = lastRandomChars.length - 1;
            while (lastRandomChars[i] == 63) {
                lastRandomChars[i] = 0;
                i--;
            }
            lastRandomChars[i]++;
        } else {
            for (int i = 0; i < lastRandomChars.length; i++) {
                lastRandomChars[i] = RANDOM.nextInt(64);
            }
        }
        for (int i = 0; i < lastRandomChars.length; i++) {
            key[8 + i] = PUSH_CHARS.charAt(lastRandomChars[i]);
        }
        return new String(key);
    }
}
