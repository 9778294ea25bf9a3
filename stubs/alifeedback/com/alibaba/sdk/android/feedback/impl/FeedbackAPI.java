/*
 * Stand-in for the cloud feedback SDK's entry class, which no registry serves. Its feedback
 * screen talks to the maker's feedback service, which can't be reached here; opening it only
 * writes the request to the log.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.util.Log;

public final class FeedbackAPI {
    private FeedbackAPI() {
    }

    public static void openFeedbackActivity(Activity activity) {
        Log.i("FeedbackAPI", "feedback requested from " + activity.getClass().getName());
    }
}
