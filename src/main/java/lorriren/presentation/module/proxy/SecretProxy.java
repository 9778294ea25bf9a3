package lorriren.presentation.module.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.core.util.Pair;

import com.alibaba.android.arouter.facade.template.IProvider;

import lorriren.clk;
import lorriren.clv;
import lorriren.clw;
import lorriren.model.data.Media;
import lorriren.presentation.download.job.DownloadListener;
import lorriren.ui.feature.main.photos.PhotosTab;

import java.util.List;

public interface SecretProxy extends IProvider {

    clw<List<Media>> shareMulti(FragmentActivity activity, clw<List<Media>> onMediaShared, long selected_share_group_id, int photos_count);

    clw<? super List<Media>> secretDelete(Activity activity, clw<List<Media>> onMediaDeletedObserver);

    void showSecret(Context context, FragmentActivity activity, boolean trackAction);

    /**
     * current_title, one_button_style and cancel are all Strings matched by position only.
     */
    clk<Pair<String, Integer>> createOrRenameAlbum(Context context, String current_title, int mode, String one_button_style, String cancel, boolean canCancel);

    clk<Boolean> setPassRemindDialog(Activity activity);

    clk<Boolean> encryptPartialMediaSuccessDialog(Activity activity, int count);

    clk<Boolean> encryptAllMedia(Activity activity, List<Media> toEncrypt);

    /**
     * Void as the type argument admits only null values; the same applies to the other clk<Void>
     * results here.
     */
    clk<Void> encryptFailDialog(Activity activity);

    clk<Boolean> disablePasswordDialog(Context context);

    void gotoAuthActivity(Fragment fragment, boolean isChangePwd, boolean isDisable, int requestCode);

    void gotoSetSecretPassword(Context activity, int requestCode);

    void gotoSetPasswordActivity(Activity activity);

    void gotoSetSecretPasswordBySmsCode(Context activity, String code);

    void gotoForgotSecretPassword(Context context);

    /**
     * The one-argument form takes no request code; gotoBindMobileAndReturn is overloaded the same
     * way.
     */
    void gotoForgotSecretPassword(Context context, int requestCode);

    clk<Boolean> showForgotPasswordDialog(Context context, String summary, String hint, String delete);

    void gotoOtherForgotSecretPassword(Context context);

    void gotoMain(Context context);

    void gotoSecretSetting(Context context, int requestCode);

    void gotoBindMobileAndReturn(Activity activity, int requestCode);

    void gotoBindMobileAndReturn(Activity activity);

    void gotoSecretMedia(Context context);

    clk<Boolean> enableSyncDialog(Activity activity);

    clk<Void> confirmDeleteSecretAlbum(Context context);

    void startPickActivity(Activity activity, String sessionId, boolean isSearch, List<? extends Media> limit, Media initialSelectedMedia, boolean enableSelectAll);

    void startActivity(Context context, Intent intent);

    clw<List<Media>> moveMultiMediaToSecretAlbum(FragmentActivity activity, long gallery_menu_move_to_secret_media);

    clw<List<Media>> addMultiMediaToAlbum(FragmentActivity activity, clv action);

    clw<? super List<Media>> decrypt(Activity activity, clw<List<Media>> onMediaDecryptedObserver);

    /**
     * Adds a DownloadListener compared with PresentationProxy.download.
     */
    clw<? super List<Media>> download(Activity activity, clw<List<Media>> onMediaDownloaded, DownloadListener defaultDownloadListener);

    Application provideApplication();

    clw<? super Pair<List<Media>, Media>> previewSecretMedia(FragmentActivity context, PhotosTab previewStackCallback);

    /**
     * tagId is an int here, while PresentationProxy.removeFromTag takes a long; casting a long to
     * int keeps only the low 32 bits.
     */
    Fragment providerTagGridFragment(int tagId);

    clk<Void> showSetPasswordDialog(Activity activity);

    /**
     * Spelled slideshow and takes an Activity, whereas PresentationProxy.slideShow takes a
     * FragmentActivity; the names differ.
     */
    clw<? super List<Media>> slideshow(Activity activity, clw<List<Media>> onSlideShowClick);

    clk<Void> providerFingerprintDialog(Activity activity);

    clk<Boolean> providerCreateFingerprintDialog(Activity activity);
}
