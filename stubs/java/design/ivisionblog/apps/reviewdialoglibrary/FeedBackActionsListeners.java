// Stand-in for the review dialog library's listener: one call per answer, and one on cancel.
package design.ivisionblog.apps.reviewdialoglibrary;

import android.content.DialogInterface;

public interface FeedBackActionsListeners {

    void onPositiveFeedback(FeedBackDialog dialog);

    void onNegativeFeedback(FeedBackDialog dialog);

    void onAmbiguityFeedback(FeedBackDialog dialog);

    void onCancelListener(DialogInterface dialog);
}
