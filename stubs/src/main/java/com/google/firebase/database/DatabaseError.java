// Stand-in for the Firebase Realtime Database (not served here): the in-memory tree never fails a
// read, so nothing makes one; it exists for the listeners' onCancelled.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public RuntimeException toException() {
        return new RuntimeException(message);
    }
}
