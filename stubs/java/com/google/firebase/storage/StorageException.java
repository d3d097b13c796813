// Stand-in for Firebase Storage: why an upload failed (unreadable file, server down, HTTP error).
package com.google.firebase.storage;

public class StorageException extends Exception {
    public StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
