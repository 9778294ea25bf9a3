package lorriren.presentation.module.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import androidx.core.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.template.IProvider;

import lorriren.cgs;
import lorriren.clv;
import lorriren.clw;
import lorriren.common.util.IdProvider;
import lorriren.model.data.Media;
import lorriren.model.data.Person;
import lorriren.presentation.ui.decorator.MovieDecoratorSource;
import lorriren.ui.feature.main.photos.PhotosTab;

import java.io.File;
import java.util.List;

/**
 * Several members repeat names on GioneeProxy, FeedProxy and SecretProxy with no shared supertype,
 * so each interface is implemented separately.
 */
public interface PresentationProxy extends IProvider {

    boolean isActivityTranslent(Activity activity);

    void wakeUp(Context context, String filter_photos, boolean isForMovie);

    /**
     * The ? super bound hides the exact type argument; only List<Media> values can go where it is
     * consumed. The same holds for the other list actions here.
     */
    clw<? super List<Media>> backup(Activity activity, String sessionId, clw<List<Media>> onMediaBackupObserver);

    clw<? super List<Media>> noBackup(Activity activity, String sessionId, clw<List<Media>> onMediaBackupObserver);

    void shareFileForGionee(Activity activity, List<File> files, clw<List<File>> freePassport);

    cgs provideMediaImageHttpClient();

    int provideRedirectFilterType();

    void redirectStartActivity(Context context, int filter_photos);

    clw<? super List<Media>> encrypt(FragmentActivity activity, clw<List<Media>> onMediaEncrypted);

    clw<? super Pair<List<Media>, Media>> previewSearchResult(FragmentActivity context, MovieDecoratorSource photos, PhotosTab previewStackCallback, boolean isSearchResult);

    void showBackLoginDialog(Activity activity);

    /**
     * Unlike the other list actions, this returns clw<List<Media>> with no wildcard.
     */
    clw<List<Media>> shareMulti(FragmentActivity activity, clw<List<Media>> onMediaShared, long gallery_menu_share_media, int photos_count);

    /**
     * Takes two callbacks of the same type, snackBarGainer then removeBlock; swapping them
     * compiles.
     */
    clw<? super List<Media>> removeFromTag(Activity activity, long tagId, clw<List<Media>> snackBarGainer, clw<List<Media>> removeBlock, boolean isFav);

    clw<? super List<Media>> removeFromPeople(Activity activity, IdProvider<Long> tag, clw<Pair<List<Media>, Person>> onRemovedBlock);

    clw<? super List<Media>> slideShow(FragmentActivity activity, clw<List<Media>> onSlideShowClick);

    clw<? super List<Media>> download(Activity activity, clw<List<Media>> onMediaDownloaded);

    clw<? super List<Media>> deleteLocal(Activity activity, clw<List<Media>> onMediaDeletedObserver);

    clw<? super List<Media>> deleteCloud(Activity activity, clw<List<Media>> onMediaDeletedObserver);

    /**
     * rootFolderId is a boxed Long, so null can be passed; unboxing a null Long throws
     * NullPointerException.
     */
    clw<List<Media>> addMultiMediaToAlbum(FragmentActivity activity, clv action, Long rootFolderId);

    int getConfigSmallIcon();

    Intent getMainSchemaIntent(Context context);

    Intent getSettingsSchemaIntent(Context context);

    Intent getDownloadCompletionIntent(Context context);

    Intent getCancelDownloadAllIntent(Context context);

    Intent getCancelDownloadMultiIntent(Context context);

    boolean getSetting();

    void gotoCleanDuplicate(Context context);

    void gotoRecycler(Context context);

    void gotoFreeSpace(Context context);

    void recycleInMosaic(Activity activity, clw<List<Media>> deleteObserver, List<Media> medias, boolean isDeleteAction);

    /**
     * Context comes second here, unlike the other methods that take one.
     */
    void initApp(String phoneStatus,Context context);

    boolean shareBarPromotionText(TextView view1, View view2);

    boolean isThemeLight();

    void openSchema(Context context, String url);
}
