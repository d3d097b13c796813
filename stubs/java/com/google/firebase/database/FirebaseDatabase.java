// Stand-in for Firebase Realtime Database: in-process tree store (see Store), one for the whole
// app; references, queries, snapshots and listeners behave as the real client's do locally.
package com.google.firebase.database;

import java.util.Collections;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** Stand-in only (for tests): empties the store and drops every listener without calling it. */
    public static void resetStandIn() {
        Store.reset();
    }

    /** Stand-in only (for tests): security rules that deny reads and writes at, above and below
     *  the path, as a denied rule makes the real server answer (until resetStandIn). */
    public static void denyStandIn(String path) {
        Store.deny(INSTANCE.getReference(path).path);
    }
}
