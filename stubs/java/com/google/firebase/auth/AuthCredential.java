// Stand-in for Firebase Auth: a credential from another sign-in provider (see FacebookAuthProvider).
package com.google.firebase.auth;

public abstract class AuthCredential {
    AuthCredential() {
    }

    public abstract String getProvider();
}
