// Stand-in for Firebase Auth: the signed-in account (a live view of the in-memory account).
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {
    final FirebaseAuth.Account account;

    FirebaseUser(FirebaseAuth.Account account) {
        this.account = account;
    }

    public String getUid() {
        return account.uid;
    }

    public String getEmail() {
        return account.email;
    }

    public String getDisplayName() {
        return account.displayName;
    }

    public Uri getPhotoUrl() {
        return account.photoUrl == null ? null : Uri.parse(account.photoUrl);
    }

    public boolean isEmailVerified() {
        return account.verified;
    }

    /** Puts a verification mail with a link into FirebaseAuth's outbox; see FirebaseAuth.followLink. */
    public Task<Void> sendEmailVerification() {
        return FirebaseAuth.getInstance().mail(account, FirebaseAuth.Mail.VERIFY_EMAIL);
    }
}
