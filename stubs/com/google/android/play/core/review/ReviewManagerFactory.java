// Stand-in for Play Core's ReviewManagerFactory (com.google.android.play:core 1.x), which no registry here serves.
// There is no app store here: requestReviewFlow() completes unsuccessfully, so callers take their own fallback.
// launchReviewFlow() completes successfully without showing anything, as the real one does when it shows no dialog.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.Task;

public class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return CompletedTask.failure(new IllegalStateException("no app store to review in"));
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                return CompletedTask.success(null);
            }
        };
    }
}
