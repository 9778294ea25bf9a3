package lorriren.util.dialog;

import android.content.Context;

import lorriren.ui.feature.auth.JoinDialog;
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

    /** The same prompt with a description already written out, such as one that holds a size. */
    public static CleanDialog build(Context context, String description, int iconRes, String scene) {
        return new CleanDialog(ignored -> new JoinDialog(context, scene, description, iconRes).show());
    }

    public void show(Object ignored) {
        prompt.call(ignored);
    }
}
