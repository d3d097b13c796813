// Stand-in for Firebase Storage: called on the main thread as an upload makes progress.
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
