package lorriren;

import android.app.Activity;
import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import lorriren.common.util.SizeFormatter;
import lorriren.ui.feature.vip.VipMemberUpgradeDialog;
import rx.Observable;

/**
 * The program's questions to the user. Each returns a cold observable: the dialog shows on
 * subscribe (on the main thread) and emits true for the positive button, false for the negative
 * one, then completes; closing it otherwise emits nothing.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    public static Observable<Boolean> showNotificationPermissionDialog(Context context) {
        return confirm(context, R.string.notification_permission_title, R.string.notification_permission_content,
                R.string.notification_permission_open, R.string.notification_permission_later);
    }

    /** Asks whether an edit is to be left unsaved. */
    public static Observable<Boolean> createConfirmDialog(Context context) {
        return confirm(context, 0, R.string.confirm_discard_edit, R.string.confirm_discard_edit_ok, R.string.cancel);
    }

    /** Asks whether to invite the person by text message; emits only when the user agrees. */
    public static Observable<Boolean> confirmInvite(Context context) {
        return confirm(context, 0, R.string.confirm_invite_sms, R.string.ok, R.string.cancel).filter(agreed -> agreed);
    }

    /**
     * Asks whether to trade the remaining time of the current membership for time of the new one (the
     * durations shown as given); emits the answer.
     */
    public static Observable<Boolean> showUpgradeDialog(Activity activity, String memberName, String upgradeName,
            String currentDuration, String targetDuration, boolean autoRenew) {
        return Observable.create(subscriber -> new VipMemberUpgradeDialog(activity, memberName, upgradeName,
                currentDuration, targetDuration, autoRenew, upgrade -> {
                    subscriber.onNext(upgrade);
                    subscriber.onCompleted();
                }).show());
    }

    /** A dialog of the message with an OK button, for the caller to show. */
    public static MaterialDialog.Builder withMessage(Context context, String message) {
        return new MaterialDialog.Builder(context).content(message).positiveText(R.string.ok);
    }

    /** Shows the message; emits once the user closes it. */
    public static Observable<Boolean> showMessage(Context context, String message) {
        return Observable.create(subscriber -> new MaterialDialog.Builder(context)
                .content(message)
                .positiveText(R.string.ok)
                .dismissListener(dialog -> {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                })
                .show());
    }

    /** Shows the message of the resource; emits once the user closes it. */
    public static Observable<Void> alertError(Context context, int message) {
        return showMessage(context, context.getString(message)).map(closed -> null);
    }

    /** A password the server refuses for this account: emits once read, to reset the password. */
    public static Observable<Void> showLoginErrorDialog(Context context) {
        return alertError(context, R.string.auth_alert_resetPasswordToLogIn_title);
    }

    /** A wrong password: emits once read, to type it again. */
    public static Observable<Void> showTryAgainDialog(Context context) {
        return alertError(context, R.string.auth_alert_tryLogInAgain_title);
    }

    /** Asks whether to reset the password with a code; emits the answer. */
    public static Observable<Boolean> showRecoverPasswordDialog(Context context) {
        return confirm(context, 0, R.string.auth_alert_recoverPassword_title, R.string.ok, R.string.cancel);
    }

    /** Asks whether to log in with WeChat instead; emits the answer. */
    public static Observable<Boolean> showWechatLoginDialog(Context context) {
        return confirm(context, 0, R.string.auth_alert_logInViaWechat_title, R.string.ok, R.string.cancel);
    }

    /** Asks whether to log in with QQ instead; emits the answer. */
    public static Observable<Boolean> showQqLoginDialog(Context context) {
        return confirm(context, 0, R.string.auth_alert_logInViaQq_title, R.string.ok, R.string.cancel);
    }

    /** Asks whether the verification text message was sent; emits the answer. */
    public static Observable<Boolean> confirmSmsSent(Context context) {
        return confirm(context, 0, R.string.auth_alert_didSendMessage_title, R.string.ok, R.string.cancel);
    }

    public static Observable<Boolean> showError(Context context, String message) {
        return showMessage(context, message);
    }

    /** Asks whether to leave the unfinished step; emits once the user agrees. */
    public static Observable<Void> confirmExit(Context context) {
        return confirm(context, 0, R.string.auth_alert_confirmExit_title, R.string.ok, R.string.cancel)
                .filter(agreed -> agreed).map(agreed -> null);
    }

    /** Says that the phone has no room left for the downloads; emits once read. */
    public static Observable<Boolean> showNoMemoryDialog(Context context) {
        return showMessage(context, context.getString(R.string.download_all_no_memory));
    }

    /** Says that the downloads are done, with the size of what was downloaded; emits once read. */
    public static Observable<Boolean> showDownloadCompleteDialog(Context context, long size) {
        return showMessage(context, context.getString(R.string.download_all_complete, SizeFormatter.format(size)));
    }

    /** Asks whether to stop downloading all media; emits the answer. */
    public static Observable<Boolean> showStopDownloadDialog(Context context) {
        return confirm(context, 0, context.getText(R.string.download_all_stop), R.string.ok, R.string.cancel);
    }

    /** Says that the downloads need more room than the phone has free (both sizes as given); emits once read. */
    public static Observable<Boolean> showPendingSizeDialog(Context context, String needed, String available) {
        return showMessage(context, context.getString(R.string.download_all_need_space, needed, available));
    }

    /** Asks whether to download all media only in the cloud, of the given size; emits the answer. */
    public static Observable<Boolean> showDownloadConfirmDialog(Context context, String size) {
        return confirm(context, 0, context.getString(R.string.download_all_confirm, size), R.string.ok, R.string.cancel);
    }

    /** Asks whether to open the app's system settings to let its camera shortcut float; emits the answer. */
    public static Observable<Boolean> showCameraPermissionDialog(Context context) {
        return confirm(context, 0, context.getText(R.string.camera_shortcut_permission), R.string.ok, R.string.cancel);
    }

    /** The access token each time the account signs in (a token) or out (null or empty). */
    public static Observable<String> observeLoginState(Activity activity) {
        return AccountManager.getAppModel().accessTokenEvent();
    }

    private static Observable<Boolean> confirm(Context context, int title, int content, int positive, int negative) {
        return confirm(context, title, context.getText(content), positive, negative);
    }

    private static Observable<Boolean> confirm(Context context, int title, CharSequence content, int positive, int negative) {
        return Observable.create(subscriber -> {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                    .content(content)
                    .positiveText(positive)
                    .negativeText(negative)
                    .onAny((dialog, which) -> {
                        subscriber.onNext(which == com.afollestad.materialdialogs.DialogAction.POSITIVE);
                        subscriber.onCompleted();
                    });
            if (title != 0) {
                builder.title(title);
            }
            builder.show();
        });
    }

    // main screen
    /** Welcomes a user to the app; emits once the user closes it. */
    public static Observable<Void> showWelcomeGuide(Activity activity) {
        return showMessage(activity, activity.getString(R.string.main_welcome_guide)).map(closed -> null);
    }

    /** Asks the user to let the app install packages in the system settings; emits the answer. */
    public static Observable<Boolean> showUnknownSourcesDialog(Activity activity) {
        return confirm(activity, 0, R.string.main_unknown_sources, R.string.main_unknown_sources_open, R.string.cancel);
    }

    /** Shows the notice's title; emits the notice when the user opens it, and completes when the dialog closes. */
    public static Observable<lorriren.model.data.Notice> showNoticeDialog(Activity activity, lorriren.model.data.Notice notice) {
        return confirm(activity, 0, notice.title, R.string.main_notice_open, R.string.cancel)
                .filter(open -> open)
                .map(open -> notice);
    }

    // Part d (the album page): deleting and renaming an album.
    /** Asks whether to delete the album; emits only when the user agrees. */
    public static Observable<Boolean> confirmDeleteAlbum(Context context) {
        return confirm(context, 0, R.string.albums_confirm_delete, R.string.delete, R.string.cancel).filter(agreed -> agreed);
    }

    /**
     * The album's name dialog, filled with its name and avatar style, under the title with the
     * button's text; emits the new name and style when the button is pressed, and ends in a
     * CancellationException when the dialog is closed.
     */
    public static Observable<androidx.core.util.Pair<String, Integer>> editAlbumDialog(Activity activity, String name,
            int style, String buttonText, String title, boolean babyEnabled) {
        return Observable.create(subscriber -> {
            lorriren.ui.feature.personalalbum.CreateAlbumDialog dialog =
                    new lorriren.ui.feature.personalalbum.CreateAlbumDialog(activity, name, style, babyEnabled);
            dialog.setDialogTitle(title);
            dialog.setCreateText(buttonText);
            dialog.typeSubject.subscribe(type -> {
                dialog.dismiss();
                if (type == 1) {
                    subscriber.onNext(androidx.core.util.Pair.create(dialog.getInputName(), dialog.getAvatarType()));
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new java.util.concurrent.CancellationException());
                }
            });
            dialog.show();
        });
    }
}
