// Stand-in for Firebase Auth (the sign-in service): accounts kept in memory (e-mail, password,
// uid, verified flag; accounts start unverified), one signed-in user, Facebook credentials signed
// in as the user their token was registered for. Verification and password-reset mails go to an
// outbox (getOutbox); followLink(link) follows a verification mail's link and verifies the account.
// Results come back through Tasks whose listeners run on the main thread.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String LINK = "https://imca-stand-in.firebaseapp.com/__/auth/action?mode=";

    static final class Account {
        final String uid = randomId(28);
        String email, password, displayName, photoUrl;
        boolean verified;
    }

    /** A mail the service sent: to whom, which kind (VERIFY_EMAIL or PASSWORD_RESET), and its link. */
    public static final class Mail {
        public static final String VERIFY_EMAIL = "VERIFY_EMAIL";
        public static final String PASSWORD_RESET = "PASSWORD_RESET";
        public final String to, kind, link;

        Mail(String to, String kind, String link) {
            this.to = to;
            this.kind = kind;
            this.link = link;
        }

        @Override
        public String toString() {
            return kind + " to " + to + ": " + link;
        }
    }

    private final List<Account> accounts = new ArrayList<>();
    private final List<Mail> outbox = new ArrayList<>();
    private final Map<String, Account> verifyCodes = new HashMap<>();
    private Account current;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null when signed out. */
    public synchronized FirebaseUser getCurrentUser() {
        return current == null ? null : new FirebaseUser(current);
    }

    /** Makes an account and signs it in; fails on a bad or taken e-mail or a password under 6 chars. */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        checkNotEmpty(email);
        checkNotEmpty(password);
        if (!email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return failed("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
        }
        if (password.length() < 6) {
            return failed("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]");
        }
        if (find(email) != null) {
            return failed("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.");
        }
        Account account = new Account();
        account.email = email.trim();
        account.password = password;
        accounts.add(account);
        return signedIn(account);
    }

    /** Signs in; fails on an unknown e-mail or a wrong password. */
    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        checkNotEmpty(email);
        checkNotEmpty(password);
        Account account = find(email);
        if (account == null) {
            return failed("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted.");
        }
        if (account.password == null || !account.password.equals(password)) {
            return failed("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password.");
        }
        return signedIn(account);
    }

    /** Signs in the Facebook user the credential's token was registered for (first time: new account). */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String[] profile = null;
        if (credential instanceof FacebookAuthProvider.FacebookCredential) {
            synchronized (FacebookAuthProvider.USERS) {
                profile = FacebookAuthProvider.USERS.get(((FacebookAuthProvider.FacebookCredential) credential).token);
            }
        }
        if (profile == null) {
            return failed("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed or has expired.");
        }
        Account account = profile[0] == null ? null : find(profile[0]);
        if (account != null && account.password != null) {
            return failed("ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL", "An account already exists with the same email address but different sign-in credentials. Sign in using a provider associated with this email address.");
        }
        if (account == null) {
            account = new Account();
            account.email = profile[0];
            accounts.add(account);
        }
        account.displayName = profile[1];
        account.photoUrl = profile[2];
        return signedIn(account);
    }

    /** Puts a password-reset mail into the outbox; fails for an unknown e-mail. */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        checkNotEmpty(email);
        Account account = find(email);
        if (account == null) {
            TaskCompletionSource<Void> t = new TaskCompletionSource<>();
            t.setException(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted."));
            return t.getTask();
        }
        return mail(account, Mail.PASSWORD_RESET);
    }

    public synchronized void signOut() {
        current = null;
    }

    /** Stand-in only: the mails sent so far, oldest first. */
    public static List<Mail> getOutbox() {
        synchronized (INSTANCE) {
            return Collections.unmodifiableList(new ArrayList<>(INSTANCE.outbox));
        }
    }

    /** Stand-in only: follows a mail's link; a verification link verifies its account (true). */
    public synchronized boolean followLink(String link) {
        String code = Uri.parse(link).getQueryParameter("oobCode");
        Account account = code == null ? null : verifyCodes.remove(code);
        if (account == null) return false;
        account.verified = true;
        return true;
    }

    /** Stand-in only (for tests): forgets all accounts, mails, Facebook users, and signs out. */
    public static void resetStandIn() {
        synchronized (INSTANCE) {
            INSTANCE.accounts.clear();
            INSTANCE.outbox.clear();
            INSTANCE.verifyCodes.clear();
            INSTANCE.current = null;
        }
        synchronized (FacebookAuthProvider.USERS) {
            FacebookAuthProvider.USERS.clear();
        }
    }

    synchronized Task<Void> mail(Account account, String kind) {
        TaskCompletionSource<Void> t = new TaskCompletionSource<>();
        if (account.email == null) {
            t.setException(new FirebaseAuthException("ERROR_INVALID_EMAIL", "The user has no email address."));
            return t.getTask();
        }
        String code = randomId(40);
        boolean verify = Mail.VERIFY_EMAIL.equals(kind);
        if (verify) verifyCodes.put(code, account);
        outbox.add(new Mail(account.email, kind, LINK + (verify ? "verifyEmail" : "resetPassword") + "&oobCode=" + code));
        t.setResult(null);
        return t.getTask();
    }

    private Account find(String email) {
        for (Account a : accounts) {
            if (a.email != null && a.email.equalsIgnoreCase(email.trim())) return a;
        }
        return null;
    }

    private Task<AuthResult> signedIn(Account account) {
        current = account;
        final FirebaseUser user = new FirebaseUser(account);
        TaskCompletionSource<AuthResult> t = new TaskCompletionSource<>();
        t.setResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
        return t.getTask();
    }

    private static Task<AuthResult> failed(String code, String message) {
        TaskCompletionSource<AuthResult> t = new TaskCompletionSource<>();
        t.setException(new FirebaseAuthException(code, message));
        return t.getTask();
    }

    private static void checkNotEmpty(String s) {
        if (s == null || s.isEmpty()) throw new IllegalArgumentException("Given String is empty or null");
    }

    private static String randomId(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) s.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return s.toString();
    }
}
