package lorriren.util.dialog;

import android.content.Context;

import rx.functions.Action1;

/** The guest login prompt of one feature (its description, icon and scene), shown on demand. */
public final class CleanDialog {

    private final Action1<Object> prompt;

    private CleanDialog(Action1<Object> prompt) {
        this.prompt = prompt;
    }

    public static CleanDialog build(Context context, int descriptionRes, int iconRes, String scene) {
        return new CleanDialog(DialogActions.createGuestLoginAction(context, 0, descriptionRes, iconRes, scene));
    }

    public void show(Object ignored) {
        prompt.call(ignored);
    }
}
