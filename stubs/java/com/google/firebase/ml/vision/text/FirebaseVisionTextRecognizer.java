// Stand-in for Firebase ML Kit's on-device text recognizer: runs Debian's tesseract
// (`tesseract <image> stdout`) on a background thread and completes the task on the main thread.
package com.google.firebase.ml.vision.text;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Recognition here runs the tesseract command on the image's file in a daemon thread instead of ML
 * Kit's on-device model, then completes the task from a post to the main looper.
 */
public class FirebaseVisionTextRecognizer {

    private static final String TESSERACT = "tesseract";

    public Task<FirebaseVisionText> processImage(final FirebaseVisionImage image) {
        final TaskCompletionSource<FirebaseVisionText> source = new TaskCompletionSource<>();
        final Handler main = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                String text = null;
                Exception failure = null;
                try {
                    text = recognize(image);
                } catch (Exception e) {
                    failure = e;
                }
                final String result = text;
                final Exception error = failure;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error != null) {
                            source.setException(error);
                        } else {
                            source.setResult(new FirebaseVisionText(result));
                        }
                    }
                });
            }
        }, "tesseract");
        worker.setDaemon(true);
        worker.start();
        return source.getTask();
    }

    private static String recognize(FirebaseVisionImage image) throws IOException, InterruptedException {
        File log = new File(image.getFile().getAbsolutePath() + ".log");
        Process process = new ProcessBuilder(TESSERACT, image.getFile().getAbsolutePath(), "stdout")
                .redirectError(ProcessBuilder.Redirect.to(log))
                .start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = process.getInputStream();
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        int code = process.waitFor();
        log.delete();
        if (code != 0) {
            throw new IOException("tesseract failed with exit code " + code);
        }
        return out.toString("UTF-8").trim();
    }
}
