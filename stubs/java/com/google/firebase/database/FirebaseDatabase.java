package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Stands in for Firebase Realtime Database's FirebaseDatabase: one database, held in memory in
 * this process as a tree of values (see DataTree), with the value listeners registered on its
 * paths. A lasting listener is told again whenever a write changes the data under its path.
 */
public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /**
     * The data lives only in this process's memory and is gone when the process ends, unlike
     * Firebase, which keeps it on its servers and shares it among clients.
     */
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DataTree.split(path));
    }

    synchronized void write(List<String> path, Object value) {
        root = DataTree.withValue(root, path, 0, value);
        for (Registration registration : registrations) {
            Object current = DataTree.valueAt(root, registration.ref.path);
            if (!Objects.equals(current, registration.lastValue)) {
                registration.lastValue = current;
                tell(registration, current);
            }
        }
    }

    synchronized void addValueListener(DatabaseReference ref, ValueEventListener listener, boolean single) {
        Registration registration = new Registration(ref, listener);
        registration.lastValue = DataTree.valueAt(root, ref.path);
        if (!single) {
            registrations.add(registration);
        }
        tell(registration, registration.lastValue);
    }

    synchronized void removeValueListener(List<String> path, ValueEventListener listener) {
        Iterator<Registration> iterator = registrations.iterator();
        while (iterator.hasNext()) {
            Registration registration = iterator.next();
            if (registration.listener == listener && registration.ref.path.equals(path)) {
                registration.removed = true;
                iterator.remove();
            }
        }
    }

    /**
     * Tells the listener on the main thread, unless it has been removed by then.
     */
    private static void tell(final Registration registration, final Object value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!registration.removed) {
                    registration.listener.onDataChange(new DataSnapshot(registration.ref, value));
                }
            }
        });
    }

    private static final class Registration {

        final DatabaseReference ref;
        final ValueEventListener listener;
        Object lastValue;
        volatile boolean removed;

        Registration(DatabaseReference ref, ValueEventListener listener) {
            this.ref = ref;
            this.listener = listener;
        }
    }
}
