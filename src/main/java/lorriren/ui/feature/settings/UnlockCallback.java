package lorriren.ui.feature.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import lorriren.App;
import lorriren.R;
import lorriren.common.util.ToastUtils;
import lorriren.model.SessionModel;
import solid.infrastructure.ActivityMonitor;

/**
 * What the unlock prompt's outcomes do. A secret-album unlock marks the session unlocked and
 * closes the prompt; the app lock can only be left by unlocking, so back and cancel close every
 * page.
 */
public class UnlockCallback {

    static final int TYPE_APP = 3;

    private final Activity activity;
    private final boolean appLock;

    UnlockCallback(Activity activity, boolean appLock) {
        this.activity = activity;
        this.appLock = appLock;
    }

    public void onUnlocked() {
        SessionModel session = App.getInstance().optBean("session_model");
        if (session != null) {
            session.setPasswordUnlocked(true);
            session.setPasswordUnlockOverflowTime(0);
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    public void onBack() {
        onCancel();
    }

    public void onCancel() {
        if (appLock) {
            ActivityMonitor monitor = App.getInstance().optBean("activity_monitor");
            if (monitor != null) {
                monitor.closeAll();
            }
        } else {
            activity.finish();
        }
    }

    /** Opens the guide to finding a forgotten passcode. */
    public void onRetrievePassword() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/guides/guide-forgot.html")));
    }

    /** The time of the last failure is kept, so the lock can wait before the next try. */
    public void onTooManyFailures() {
        SessionModel session = App.getInstance().optBean("session_model");
        if (session != null) {
            session.setPasswordUnlockOverflowTime(System.currentTimeMillis());
        }
        ToastUtils.show(activity, R.string.password_retry_later);
        if (!appLock) {
            activity.finish();
        }
    }
}
