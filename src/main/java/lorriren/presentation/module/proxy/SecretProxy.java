/*
 * ARouter service for the secret-album feature. It provides password and fingerprint dialogs,
 * navigation to auth, password-setting and binding screens, and factories that return Action1
 * handlers for encrypt, decrypt, share, delete, download and slideshow over media lists. Dialog
 * results arrive through Observables of Boolean, Void or a Pair, so callers subscribe to receive
 * them.
 */
package lorriren.presentation.module.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.core.util.Pair;

import com.alibaba.android.arouter.facade.template.IProvider;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import lorriren.model.data.Media;
import lorriren.presentation.download.job.DownloadListener;
import lorriren.ui.feature.main.photos.PhotosTab;

import java.util.List;

public interface SecretProxy extends IProvider {

    Action1<List<Media>> shareMulti(FragmentActivity activity, Action1<List<Media>> onMediaShared, long selected_share_group_id, int photos_count);

    Action1<? super List<Media>> secretDelete(Activity activity, Action1<List<Media>> onMediaDeletedObserver);

    void showSecret(Context context, FragmentActivity activity, boolean trackAction);

    /**
     * The result pairs a String with an Integer. current_title, one_button_style and cancel are
     * all Strings, so only their order tells them apart.
     */
    Observable<Pair<String, Integer>> createOrRenameAlbum(Context context, String current_title, int mode, String one_button_style, String cancel, boolean canCancel);

    Observable<Boolean> setPassRemindDialog(Activity activity);

    Observable<Boolean> encryptPartialMediaSuccessDialog(Activity activity, int count);

    Observable<Boolean> encryptAllMedia(Activity activity, List<Media> toEncrypt);

    Observable<Void> encryptFailDialog(Activity activity);

    Observable<Boolean> disablePasswordDialog(Context context);

    /**
     * Takes a Fragment and a requestCode; if the screen is started for a result from that
     * fragment, Android delivers the result to the fragment's onActivityResult.
     */
    void gotoAuthActivity(Fragment fragment, boolean isChangePwd, boolean isDisable, int requestCode);

    void gotoSetSecretPassword(Context activity, int requestCode);

    void gotoSetPasswordActivity(Activity activity);

    void gotoSetSecretPasswordBySmsCode(Context activity, String code);

    /**
     * The overloads of gotoForgotSecretPassword and of gotoBindMobileAndReturn differ only by an
     * added requestCode.
     */
    void gotoForgotSecretPassword(Context context);

    void gotoForgotSecretPassword(Context context, int requestCode);

    Observable<Boolean> showForgotPasswordDialog(Context context, String summary, String hint, String delete);

    void gotoOtherForgotSecretPassword(Context context);

    void gotoMain(Context context);

    void gotoSecretSetting(Context context, int requestCode);

    void gotoBindMobileAndReturn(Activity activity, int requestCode);

    void gotoBindMobileAndReturn(Activity activity);

    void gotoSecretMedia(Context context);

    Observable<Boolean> enableSyncDialog(Activity activity);

    Observable<Void> confirmDeleteSecretAlbum(Context context);

    /**
     * Named startPickActivity, not startPickActivityForResult, although its parameters match the
     * six-argument pick launchers in MusicalStoryProxy and StreamProxy.
     */
    void startPickActivity(Activity activity, String sessionId, boolean isSearch, List<? extends Media> limit, Media initialSelectedMedia, boolean enableSelectAll);

    void startActivity(Context context, Intent intent);

    Action1<List<Media>> moveMultiMediaToSecretAlbum(FragmentActivity activity, long gallery_menu_move_to_secret_media);

    Action1<List<Media>> addMultiMediaToAlbum(FragmentActivity activity, Action0 action);

    Action1<? super List<Media>> decrypt(Activity activity, Action1<List<Media>> onMediaDecryptedObserver);

    /**
     * Adds a DownloadListener to the download shape used in PresentationProxy.
     */
    Action1<? super List<Media>> download(Activity activity, Action1<List<Media>> onMediaDownloaded, DownloadListener defaultDownloadListener);

    Application provideApplication();

    Action1<? super Pair<List<Media>, Media>> previewSecretMedia(FragmentActivity context, PhotosTab previewStackCallback);

    Fragment providerTagGridFragment(int tagId);

    Observable<Void> showSetPasswordDialog(Activity activity);

    /**
     * Spelled slideshow here but slideShow in PresentationProxy, and it takes an Activity instead
     * of a FragmentActivity, so the two are separate methods.
     */
    Action1<? super List<Media>> slideshow(Activity activity, Action1<List<Media>> onSlideShowClick);

    Observable<Void> providerFingerprintDialog(Activity activity);

    Observable<Boolean> providerCreateFingerprintDialog(Activity activity);
}
