package com.google.firebase.database;

/**
 * Stands in for Firebase Realtime Database's ValueEventListener: told of the data under a path
 * (onDataChange), or that listening was refused (onCancelled, which never happens here: the
 * in-process database has no access rules).
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
