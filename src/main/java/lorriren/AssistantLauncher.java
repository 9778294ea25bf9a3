/*
 * Builds the sign-in invitation dialog and logs its use. Each show call logs a "guest_join" event
 * for the source, and the login button logs "guest_join_login" before opening the login screen.
 * The static helpers return actions: one finishes an activity, and one shows a fresh invitation. A
 * third turns any action into a click listener.
 */
package lorriren;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import rx.functions.Action0;

/**
 * The invitation a guest sees where a feature needs an account (backup, people, more space): a message with
 * its picture that leads to the login screen. The source names the place it was shown for the statistics.
 */
public final class AssistantLauncher {
    private final Context context;
    private final int messageRes;
    private final int iconRes;
    private final String source;

    private AssistantLauncher(Context context, int messageRes, int iconRes, String source) {
        this.context = context;
        this.messageRes = messageRes;
        this.iconRes = iconRes;
        this.source = source;
    }

    public static AssistantLauncher create(Context context, int messageRes, int iconRes, String source) {
        return new AssistantLauncher(context, messageRes, iconRes, source);
    }

    public AlertDialog show(DialogInterface.OnDismissListener onDismiss) {
        // The show event is logged on every call, before the dialog is built.
        Analytics2.entryEvent("guest_join", source);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setIcon(iconRes)
                .setMessage(messageRes)
                .setPositiveButton(R.string.auth_login, (d, which) -> {
                    Analytics2.entryEvent("guest_join_login", source);
                    Navigator2.openLogin(context);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(onDismiss)
                .create();
        // The dialog is shown here, so the caller gets back one that is already on screen and can
        // dismiss it.
        dialog.show();
        return dialog;
    }

    public static Action0 backAction(Activity activity) {
        return activity::finish;
    }

    public static Action0 joinBackupAction(Activity activity, int messageRes, int iconRes, String source) {
        // Each call builds a new launcher, and null means no dismiss listener.
        return () -> create(activity, messageRes, iconRes, source).show(null);
    }

    public static View.OnClickListener asClickListener(Action0 action) {
        // The clicked view is ignored; only the action runs.
        return view -> action.call();
    }
}
