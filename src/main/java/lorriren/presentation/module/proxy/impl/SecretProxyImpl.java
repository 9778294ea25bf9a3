/*
 * Registers the secret album module's proxy with ARouter at "/secret/proxy" and keeps no state, so
 * calls need no particular order. The members that do something pass the call on to helpers
 * elsewhere in the program: NavUtils, Navigator, SecretPassFindActivity, SetPasswordActivity,
 * ExDialogObservable, App and SmartAlbumFragment. gotoSetSecretPasswordBySmsCode is the only
 * method that goes through this class's startActivity, which adds FLAG_ACTIVITY_NEW_TASK when
 * needed. The remaining members return null or have empty bodies.
 */
package lorriren.presentation.module.proxy.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;

import lorriren.App;
import lorriren.Navigator;
import lorriren.model.data.Media;
import lorriren.presentation.download.job.DownloadListener;
import lorriren.presentation.module.proxy.SecretProxy;
import lorriren.secret.feature.SecretPassFindActivity;
import lorriren.ui.feature.main.photos.PhotosTab;
import lorriren.ui.feature.settings.SetPasswordActivity;
import lorriren.ui.feature.smartalbum.SmartAlbumFragment;
import lorriren.util.NavUtils;
import lorriren.util.rx.observable.ExDialogObservable;
import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * The secret album module's proxy: the screens and dialogs of the program that the module's
 * password screens open.
 */
@Route(path = "/secret/proxy")
public class SecretProxyImpl implements SecretProxy {
    @Override
    public void init(Context context) {
    }

    @Override
    public Action1<List<Media>> shareMulti(FragmentActivity activity, Action1<List<Media>> onMediaShared, long selected_share_group_id, int photos_count) {
        return null;
    }

    @Override
    public Action1<? super List<Media>> secretDelete(Activity activity, Action1<List<Media>> onMediaDeletedObserver) {
        return null;
    }

    @Override
    public void showSecret(Context context, FragmentActivity activity, boolean trackAction) {
    }

    @Override
    public Observable<Pair<String, Integer>> createOrRenameAlbum(Context context, String current_title, int mode, String one_button_style, String cancel, boolean canCancel) {
        return null;
    }

    @Override
    public Observable<Boolean> setPassRemindDialog(Activity activity) {
        return null;
    }

    @Override
    public Observable<Boolean> encryptPartialMediaSuccessDialog(Activity activity, int count) {
        return null;
    }

    @Override
    public Observable<Boolean> encryptAllMedia(Activity activity, List<Media> toEncrypt) {
        return null;
    }

    @Override
    public Observable<Void> encryptFailDialog(Activity activity) {
        return null;
    }

    @Override
    public Observable<Boolean> disablePasswordDialog(Context context) {
        // The dialog and its Boolean come straight from ExDialogObservable, so when it emits, and
        // what, is decided there and not in this class.
        return ExDialogObservable.disablePasswordDialog(context);
    }

    @Override
    public void gotoAuthActivity(Fragment fragment, boolean isChangePwd, boolean isDisable, int requestCode) {
    }

    @Override
    public void gotoSetSecretPassword(Context activity, int requestCode) {
    }

    /** The set-password screen; its result comes back to the activity under request code 1. */
    @Override
    public void gotoSetPasswordActivity(Activity activity) {
        // Hands off to NavUtils instead of building an intent here, so this class's startActivity
        // and its NEW_TASK check are not involved. The parameter type already guarantees an
        // Activity.
        NavUtils.gotoSetSecretPassword(activity, 1);
    }

    /** The set-password screen of type 2, which sets the new password with the verified SMS code. */
    @Override
    public void gotoSetSecretPasswordBySmsCode(Context activity, String code) {
        // Goes through this class's startActivity, so a Context that is not an Activity, such as
        // the application, still works. The intent carries "type" set to 2 and "sms_code" set to
        // code. A null code is simply stored as a null extra.
        startActivity(activity, new Intent(activity, SetPasswordActivity.class).putExtra("type", 2).putExtra("sms_code", code));
    }

    /** The SMS check of a forgotten secret password. */
    @Override
    public void gotoForgotSecretPassword(Context context) {
        // Passes 0 as the request code. The overload below differs only in letting the caller
        // choose the code.
        SecretPassFindActivity.start(context, 0);
    }

    @Override
    public void gotoForgotSecretPassword(Context context, int requestCode) {
        SecretPassFindActivity.start(context, requestCode);
    }

    @Override
    public Observable<Boolean> showForgotPasswordDialog(Context context, String summary, String hint, String delete) {
        return null;
    }

    /** The other way to find the password back: the guide page on a forgotten password. */
    @Override
    public void gotoOtherForgotSecretPassword(Context context) {
        // Goes to NavUtils.gotoForgotSecretPassword rather than to SecretPassFindActivity, which
        // both gotoForgotSecretPassword overloads in this class open.
        NavUtils.gotoForgotSecretPassword(context);
    }

    @Override
    public void gotoMain(Context context) {
    }

    @Override
    public void gotoSecretSetting(Context context, int requestCode) {
    }

    /** The sign-in screen asking for a phone number to bind; its result goes back to the activity. */
    @Override
    public void gotoBindMobileAndReturn(Activity activity, int requestCode) {
        // Passes the activity and requestCode to Navigator unchanged. The one-argument overload
        // below has an empty body.
        Navigator.openBindMobile(activity, requestCode);
    }

    @Override
    public void gotoBindMobileAndReturn(Activity activity) {
    }

    @Override
    public void gotoSecretMedia(Context context) {
    }

    @Override
    public Observable<Boolean> enableSyncDialog(Activity activity) {
        return null;
    }

    @Override
    public Observable<Void> confirmDeleteSecretAlbum(Context context) {
        return null;
    }

    @Override
    public void startPickActivity(Activity activity, String sessionId, boolean isSearch, List<? extends Media> limit, Media initialSelectedMedia, boolean enableSelectAll) {
    }

    /**
     * Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that has no task of
     * its own, such as the application. An Activity context keeps the intent's flags as they were
     * given.
     */
    @Override
    public void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // addFlags changes the caller's own Intent object, so the flag is still set on it
            // after this method returns.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public Action1<List<Media>> moveMultiMediaToSecretAlbum(FragmentActivity activity, long gallery_menu_move_to_secret_media) {
        return null;
    }

    @Override
    public Action1<List<Media>> addMultiMediaToAlbum(FragmentActivity activity, Action0 action) {
        return null;
    }

    @Override
    public Action1<? super List<Media>> decrypt(Activity activity, Action1<List<Media>> onMediaDecryptedObserver) {
        return null;
    }

    @Override
    public Action1<? super List<Media>> download(Activity activity, Action1<List<Media>> onMediaDownloaded, DownloadListener defaultDownloadListener) {
        return null;
    }

    @Override
    public Application provideApplication() {
        // Returns the process-wide App instance, the same object that
        // StreamProxyImpl.provideApplication returns.
        return App.getInstance();
    }

    @Override
    public Action1<? super Pair<List<Media>, Media>> previewSecretMedia(FragmentActivity context, PhotosTab previewStackCallback) {
        return null;
    }

    @Override
    public Fragment providerTagGridFragment(int tagId) {
        // Builds a new fragment on every call and hands tagId to SmartAlbumFragment.newInstance
        // unchanged.
        return SmartAlbumFragment.newInstance(tagId);
    }

    @Override
    public Observable<Void> showSetPasswordDialog(Activity activity) {
        return null;
    }

    @Override
    public Action1<? super List<Media>> slideshow(Activity activity, Action1<List<Media>> onSlideShowClick) {
        return null;
    }

    @Override
    public Observable<Void> providerFingerprintDialog(Activity activity) {
        return null;
    }

    @Override
    public Observable<Boolean> providerCreateFingerprintDialog(Activity activity) {
        return null;
    }
}
