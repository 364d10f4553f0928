package com.google.firebase.database;

import java.util.List;

/**
 * Stands in for Firebase Realtime Database's Query: the data at a path, with value listeners.
 * A listener is first told of the data as it is (also when there is none), then, for a lasting
 * listener, of the data again after each change under the path. It is told on the main thread.
 */
public class Query {

    final FirebaseDatabase database;
    final List<String> path;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addValueListener(new DatabaseReference(database, path), listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addValueListener(new DatabaseReference(database, path), listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeValueListener(path, listener);
    }
}
