// Stand-in for the Firebase Realtime Database (com.google.firebase.database): an error; the stand-in never raises one.
package com.google.firebase.database;

public class DatabaseError {
    DatabaseError() {
    }

    @Override
    public String toString() {
        return "DatabaseError";
    }
}
