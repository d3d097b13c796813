// Stand-in for Firebase Storage: an upload of a file's bytes with HTTP PUT to the stub server.
// Progress listeners hear the real byte counts after each chunk; then the task succeeds, or it
// fails (StorageException) when the file can't be read or the server refuses or can't be reached.
package com.google.firebase.storage;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads the whole source into memory, then sends it as one plain HTTP PUT to a URL, reporting
 * progress after each 16 KB written to the connection. Firebase's UploadTask instead streams the
 * source to Firebase Storage through its resumable upload protocol, and can also be paused,
 * resumed and cancelled, which this stub cannot.
 */
public class UploadTask extends Task<UploadTask.TaskSnapshot> {
    private static final int CHUNK = 16 * 1024;

    public static class TaskSnapshot {
        private final long transferred, total;

        TaskSnapshot(long transferred, long total) {
            this.transferred = transferred;
            this.total = total;
        }

        public long getBytesTransferred() {
            return transferred;
        }

        public long getTotalByteCount() {
            return total;
        }
    }

    private final Uri source;
    private final String target;
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new CopyOnWriteArrayList<>();

    UploadTask(Uri source, String target) {
        this.source = source;
        this.target = target;
    }

    void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        }, "stand-in-upload").start();
    }

    private void upload() {
        HttpURLConnection connection = null;
        try {
            byte[] bytes = read();
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(bytes.length);
            String type = FirebaseStorage.application().getContentResolver().getType(source);
            connection.setRequestProperty("Content-Type", type != null ? type : "application/octet-stream");
            OutputStream out = connection.getOutputStream();
            for (int done = 0; done < bytes.length; ) {
                int n = Math.min(CHUNK, bytes.length - done);
                out.write(bytes, done, n);
                out.flush();
                done += n;
                progress(new TaskSnapshot(done, bytes.length));
            }
            out.close();
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("Server answered HTTP " + code + " for " + target);
            }
            final TaskSnapshot result = new TaskSnapshot(bytes.length, bytes.length);
            post(new Runnable() {
                @Override
                public void run() {
                    trySetResult(result);
                }
            });
        } catch (final Exception e) {
            post(new Runnable() {
                @Override
                public void run() {
                    trySetException(new StorageException("Upload of " + source + " failed: " + e.getMessage(), e));
                }
            });
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private byte[] read() throws IOException {
        InputStream in = "file".equals(source.getScheme()) ? new FileInputStream(source.getPath())
                : FirebaseStorage.application().getContentResolver().openInputStream(source);
        if (in == null) throw new IOException("Can't open " + source);
        try {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            byte[] buffer = new byte[CHUNK];
            for (int n; (n = in.read(buffer)) != -1; ) all.write(buffer, 0, n);
            return all.toByteArray();
        } finally {
            in.close();
        }
    }

    private void progress(final TaskSnapshot snapshot) {
        post(new Runnable() {
            @Override
            public void run() {
                for (OnProgressListener<? super TaskSnapshot> l : progressListeners) l.onProgress(snapshot);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    @Override
    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        super.addOnSuccessListener(listener);
        return this;
    }

    @Override
    public UploadTask addOnSuccessListener(Activity activity, OnSuccessListener<? super TaskSnapshot> listener) {
        super.addOnSuccessListener(activity, listener);
        return this;
    }

    @Override
    public UploadTask addOnFailureListener(OnFailureListener listener) {
        super.addOnFailureListener(listener);
        return this;
    }

    @Override
    public UploadTask addOnFailureListener(Activity activity, OnFailureListener listener) {
        super.addOnFailureListener(activity, listener);
        return this;
    }

    @Override
    public UploadTask addOnCompleteListener(OnCompleteListener<TaskSnapshot> listener) {
        super.addOnCompleteListener(listener);
        return this;
    }

    @Override
    public UploadTask addOnCompleteListener(Activity activity, OnCompleteListener<TaskSnapshot> listener) {
        super.addOnCompleteListener(activity, listener);
        return this;
    }
}
