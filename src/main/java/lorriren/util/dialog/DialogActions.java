package lorriren.util.dialog;

import android.content.Context;

import lorriren.ui.feature.auth.JoinDialog;
import rx.functions.Action1;

/**
 * Prompts that the guest screens show through an action.
 */
public final class DialogActions {

    private DialogActions() {
    }

    /**
     * An action that asks the guest to log in, for the feature that the scene names: the prompt
     * shows the feature's description and icon (it has no title line), and its buttons open the
     * sign-in screens.
     */
    public static Action1<Object> createGuestLoginAction(Context context, int titleRes, int descriptionRes,
            int iconRes, String scene) {
        return ignored -> new JoinDialog(context, scene, descriptionRes, iconRes).show();
    }
}
