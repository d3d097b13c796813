// Stand-in for Firebase Auth: why a sign-in, sign-up or mail request failed (Firebase error codes,
// e.g. ERROR_EMAIL_ALREADY_IN_USE, ERROR_WEAK_PASSWORD, ERROR_WRONG_PASSWORD, ERROR_USER_NOT_FOUND).
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
