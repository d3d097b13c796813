// Stand-in for Google Sign-In's GoogleSignIn entry point: builds clients and reads the account
// out of the sign-in screen's result Intent (extras named in SignInHubActivity).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /**
     * Completed task: the account when the Intent carries an e-mail; otherwise an ApiException with
     * the Intent's status code, SIGN_IN_CANCELLED (12501) when it has none, or INTERNAL_ERROR (8)
     * when there is no Intent at all.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        if (data == null) {
            source.setException(new ApiException(SignInHubActivity.INTERNAL_ERROR));
        } else if (data.getStringExtra(SignInHubActivity.EXTRA_EMAIL) == null) {
            source.setException(new ApiException(data.getIntExtra(SignInHubActivity.EXTRA_STATUS_CODE,
                    SignInHubActivity.SIGN_IN_CANCELLED)));
        } else {
            String photo = data.getStringExtra(SignInHubActivity.EXTRA_PHOTO_URL);
            source.setResult(new GoogleSignInAccount(data.getStringExtra(SignInHubActivity.EXTRA_EMAIL),
                    data.getStringExtra(SignInHubActivity.EXTRA_DISPLAY_NAME),
                    photo == null || photo.isEmpty() ? null : Uri.parse(photo)));
        }
        return source.getTask();
    }
}
