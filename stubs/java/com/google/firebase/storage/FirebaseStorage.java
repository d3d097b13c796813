// Stand-in for Firebase Storage: files live on the stub server (stubs/server.py) under
// <server_url>/storage/<path>; server_url is the app's string resource "server_url".
package com.google.firebase.storage;

import android.app.Application;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application to read server_url from", e);
        }
    }

    /** The stub server's address, without a trailing '/'. */
    static String serverUrl() {
        Application app = application();
        int id = app.getResources().getIdentifier("server_url", "string", app.getPackageName());
        String url = id != 0 ? app.getString(id) : "http://127.0.0.1:8089";
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
