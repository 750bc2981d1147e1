// Stand-in for the Firebase Realtime Database's read error (see FirebaseDatabase). The in-process
// database never fails a read, so nothing creates one.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public Exception toException() {
        return new RuntimeException(message);
    }
}
