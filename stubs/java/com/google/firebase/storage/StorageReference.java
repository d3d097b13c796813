// Stand-in for Firebase Storage: a file path on the stub server; uploads go to
// <server_url>/storage/<path> and that is the download URL.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /** A reference below this one; the path may hold several '/'-separated names. */
    public StorageReference child(String pathString) {
        StringBuilder p = new StringBuilder(path);
        for (String name : pathString.split("/")) {
            if (name.isEmpty()) continue;
            if (p.length() > 0) p.append('/');
            p.append(name);
        }
        return new StorageReference(p.toString());
    }

    /** Uploads the file or content Uri's bytes on a background thread; progress on the main thread. */
    public UploadTask putFile(Uri uri) {
        UploadTask task = new UploadTask(uri, url());
        task.start();
        return task;
    }

    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> t = new TaskCompletionSource<>();
        t.setResult(Uri.parse(url()));
        return t.getTask();
    }

    String url() {
        StringBuilder u = new StringBuilder(FirebaseStorage.serverUrl()).append("/storage");
        for (String name : path.split("/")) {
            if (!name.isEmpty()) u.append('/').append(Uri.encode(name));
        }
        return u.toString();
    }

    @Override
    public String toString() {
        return "gs://stand-in/" + path;
    }
}
