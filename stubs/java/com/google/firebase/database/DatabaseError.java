package com.google.firebase.database;

/**
 * Stands in for Firebase Realtime Database's DatabaseError: why listening was refused. The
 * in-process database refuses nothing, so none is ever made.
 */
public final class DatabaseError {

    private DatabaseError() {
    }
}
