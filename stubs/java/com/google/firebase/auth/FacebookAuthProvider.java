// Stand-in for Firebase Auth's Facebook provider: a Facebook access token becomes a credential.
// The Facebook login stand-in registers the Facebook user each token belongs to (registerUser);
// signing in with the credential of an unknown token fails.
package com.google.firebase.auth;

import java.util.HashMap;
import java.util.Map;

public class FacebookAuthProvider {
    public static final String PROVIDER_ID = "facebook.com";

    /** The Facebook profile a token was issued for: e-mail, display name, photo URL (any may be null). */
    static final Map<String, String[]> USERS = new HashMap<>();

    private FacebookAuthProvider() {
    }

    public static AuthCredential getCredential(String accessToken) {
        return new FacebookCredential(accessToken);
    }

    static final class FacebookCredential extends AuthCredential {
        final String token;

        FacebookCredential(String token) {
            this.token = token;
        }

        @Override
        public String getProvider() {
            return PROVIDER_ID;
        }
    }

    /** Stand-in only: records which Facebook user the token belongs to. */
    public static void registerUser(String token, String email, String displayName, String photoUrl) {
        synchronized (USERS) {
            USERS.put(token, new String[]{email, displayName, photoUrl});
        }
    }
}
