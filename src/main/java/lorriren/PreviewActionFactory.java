package lorriren;

import android.app.Activity;

import lorriren.model.AppModel;
import rx.functions.Action1;

/** Actions that the older screens hand their clicks to. */
public final class PreviewActionFactory {
    private PreviewActionFactory() {
    }

    /**
     * Opens the feedback page; when a reply waits (hasNewMessage) it is read there, so the
     * new-message flag that shows the settings' red dot is cleared.
     */
    public static Action1<Void> create(Activity activity, boolean hasNewMessage) {
        return v -> {
            if (hasNewMessage) {
                AccountManager.getInstance().setBoolean(AppModel.ConfigKeys.FeedbackNewMessage, false);
            }
            Navigator.openFeedback(activity);
        };
    }
}
