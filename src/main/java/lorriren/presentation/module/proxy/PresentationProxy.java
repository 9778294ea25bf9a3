/*
 * ARouter service for the main gallery screens. Most media operations, such as backup, encrypt,
 * share, remove, download, delete and slideshow, are factories that return an Action1 over a media
 * list, so a caller builds the action now and runs it later with the chosen items. Other methods
 * return Intents, navigate to screens, or read flags such as the theme and a setting.
 */
package lorriren.presentation.module.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import androidx.core.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.template.IProvider;

import com.squareup.okhttp.OkHttpClient;
import rx.functions.Action0;
import rx.functions.Action1;
import lorriren.common.util.IdProvider;
import lorriren.model.data.Media;
import lorriren.model.data.Person;
import lorriren.presentation.ui.decorator.MovieDecoratorSource;
import lorriren.ui.feature.main.photos.PhotosTab;

import java.io.File;
import java.util.List;

public interface PresentationProxy extends IProvider {

    boolean isActivityTranslent(Activity activity);

    void wakeUp(Context context, String filter_photos, boolean isForMovie);

    /**
     * The ? super List<Media> wildcard lets an implementation return an action typed for a
     * supertype, such as Action1<Collection<Media>> or Action1<Object>, while callers can still
     * only pass lists in.
     */
    Action1<? super List<Media>> backup(Activity activity, String sessionId, Action1<List<Media>> onMediaBackupObserver);

    Action1<? super List<Media>> noBackup(Activity activity, String sessionId, Action1<List<Media>> onMediaBackupObserver);

    /**
     * Works on File objects rather than Media, and takes a callback typed on the same List<File>.
     */
    void shareFileForGionee(Activity activity, List<File> files, Action1<List<File>> freePassport);

    OkHttpClient provideMediaImageHttpClient();

    int provideRedirectFilterType();

    void redirectStartActivity(Context context, int filter_photos);

    Action1<? super List<Media>> encrypt(FragmentActivity activity, Action1<List<Media>> onMediaEncrypted);

    Action1<? super Pair<List<Media>, Media>> previewSearchResult(FragmentActivity context, MovieDecoratorSource photos, PhotosTab previewStackCallback, boolean isSearchResult);

    void showBackLoginDialog(Activity activity);

    /**
     * Same signature as shareMulti in SecretProxy and StreamProxy, whose third and fourth
     * parameters carry other names.
     */
    Action1<List<Media>> shareMulti(FragmentActivity activity, Action1<List<Media>> onMediaShared, long gallery_menu_share_media, int photos_count);

    Action1<? super List<Media>> removeFromTag(Activity activity, long tagId, Action1<List<Media>> snackBarGainer, Action1<List<Media>> removeBlock, boolean isFav);

    Action1<? super List<Media>> removeFromPeople(Activity activity, IdProvider<Long> tag, Action1<Pair<List<Media>, Person>> onRemovedBlock);

    Action1<? super List<Media>> slideShow(FragmentActivity activity, Action1<List<Media>> onSlideShowClick);

    Action1<? super List<Media>> download(Activity activity, Action1<List<Media>> onMediaDownloaded);

    Action1<? super List<Media>> deleteLocal(Activity activity, Action1<List<Media>> onMediaDeletedObserver);

    Action1<? super List<Media>> deleteCloud(Activity activity, Action1<List<Media>> onMediaDeletedObserver);

    /**
     * rootFolderId is a boxed Long, so it accepts null, unlike the primitive long ids used
     * elsewhere in these interfaces.
     */
    Action1<List<Media>> addMultiMediaToAlbum(FragmentActivity activity, Action0 action, Long rootFolderId);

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

    /**
     * Takes the list before the boolean, the reverse of the order in
     * GioneeKidsProxy.recycleMedias.
     */
    void recycleInMosaic(Activity activity, Action1<List<Media>> deleteObserver, List<Media> medias, boolean isDeleteAction);

    /**
     * phoneStatus comes before the Context here, unlike the Context-first order of the other
     * methods.
     */
    void initApp(String phoneStatus,Context context);

    boolean shareBarPromotionText(TextView view1, View view2);

    boolean isThemeLight();

    void openSchema(Context context, String url);
}
