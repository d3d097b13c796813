// Stand-in for Firebase Realtime Database: thrown for invalid paths, keys and values.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
