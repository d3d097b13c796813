// Stand-in for Firebase ML Kit's FirebaseVisionImage: the image's bytes, copied from a
// content:// or file:// Uri into a temporary file for the recognizer.
package com.google.firebase.ml.vision.common;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FirebaseVisionImage {

    private final File file;

    private FirebaseVisionImage(File file) {
        this.file = file;
    }

    public static FirebaseVisionImage fromFilePath(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("Cannot open " + uri);
        }
        File file = File.createTempFile("vision", ".img", context.getCacheDir());
        file.deleteOnExit();
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return new FirebaseVisionImage(file);
    }

    /** The temporary file holding the image's bytes. */
    public File getFile() {
        return file;
    }
}
