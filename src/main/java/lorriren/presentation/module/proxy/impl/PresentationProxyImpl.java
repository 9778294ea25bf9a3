/*
 * Registers the presentation layer's proxy with ARouter at "/presentation/proxy" and keeps no
 * fields, so its methods can be called in any order. Only slideShow does real work. It returns an
 * action that stores a copy of the chosen media in the ShareBucket held by the ServiceLocator,
 * starts SlideshowActivity and then reports the same media to the caller's action. Every other
 * member returns null, false or 0, or has an empty body.
 */
package lorriren.presentation.module.proxy.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.squareup.okhttp.OkHttpClient;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.ShareBucket;
import lorriren.common.util.IdProvider;
import lorriren.model.data.Media;
import lorriren.model.data.Person;
import lorriren.presentation.module.proxy.PresentationProxy;
import lorriren.presentation.ui.decorator.MovieDecoratorSource;
import lorriren.ui.feature.main.photos.PhotosTab;
import lorriren.ui.feature.slideshow.SlideshowActivity;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * The presentation layer's proxy. Its services start through {@code BaseService}, which calls
 * {@link #initApp}: the application has already registered the program's shared objects and the
 * router where it started, so nothing is left to set up there.
 */
@Route(path = "/presentation/proxy")
public class PresentationProxyImpl implements PresentationProxy {
    /**
     * Has an empty body. The class holds no state, so each method works only from its arguments
     * and from global singletons.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isActivityTranslent(Activity activity) {
        // Returns false for any activity, null included, without looking at it.
        return false;
    }

    @Override
    public void wakeUp(Context context, String filter_photos, boolean isForMovie) {
    }

    @Override
    public Action1<? super List<Media>> backup(Activity activity, String sessionId, Action1<List<Media>> onMediaBackupObserver) {
        return null;
    }

    @Override
    public Action1<? super List<Media>> noBackup(Activity activity, String sessionId, Action1<List<Media>> onMediaBackupObserver) {
        return null;
    }

    @Override
    public void shareFileForGionee(Activity activity, List<File> files, Action1<List<File>> freePassport) {
    }

    @Override
    public OkHttpClient provideMediaImageHttpClient() {
        return null;
    }

    @Override
    public int provideRedirectFilterType() {
        return 0;
    }

    @Override
    public void redirectStartActivity(Context context, int filter_photos) {
    }

    @Override
    public Action1<? super List<Media>> encrypt(FragmentActivity activity, Action1<List<Media>> onMediaEncrypted) {
        return null;
    }

    @Override
    public Action1<? super Pair<List<Media>, Media>> previewSearchResult(FragmentActivity context, MovieDecoratorSource photos, PhotosTab previewStackCallback, boolean isSearchResult) {
        return null;
    }

    @Override
    public void showBackLoginDialog(Activity activity) {
    }

    @Override
    public Action1<List<Media>> shareMulti(FragmentActivity activity, Action1<List<Media>> onMediaShared, long gallery_menu_share_media, int photos_count) {
        return null;
    }

    @Override
    public Action1<? super List<Media>> removeFromTag(Activity activity, long tagId, Action1<List<Media>> snackBarGainer, Action1<List<Media>> removeBlock, boolean isFav) {
        return null;
    }

    @Override
    public Action1<? super List<Media>> removeFromPeople(Activity activity, IdProvider<Long> tag, Action1<Pair<List<Media>, Person>> onRemovedBlock) {
        return null;
    }

    /**
     * Nothing happens until the returned action is called, so the caller decides when the
     * selection is final. Each call of that action repeats all three steps: store, start and
     * report.
     */
    @Override
    public Action1<? super List<Media>> slideShow(FragmentActivity activity, Action1<List<Media>> onSlideShowClick) {
        // The slideshow reads the media from the share bucket.
        return medias -> {
            ((ShareBucket) ServiceLocator.getInstance().get(BeanKeys.BEAN_SHARE_BUCKET))
                    .put("slideshow.media_list", new ArrayList<>(medias));
            // The copy has to be stored under "slideshow.media_list" before the screen starts.
            // Copying into a new ArrayList means later changes to the caller's list don't reach
            // the stored one. An empty list still starts the screen, but a null list makes the
            // ArrayList constructor throw a NullPointerException before anything is stored.
            activity.startActivity(new Intent(activity, SlideshowActivity.class));
            // startActivity only queues the launch, so this callback runs right away. It receives
            // the caller's own list object, not the stored copy.
            onSlideShowClick.call(medias);
        };
    }

    @Override
    public Action1<? super List<Media>> download(Activity activity, Action1<List<Media>> onMediaDownloaded) {
        return null;
    }

    @Override
    public Action1<? super List<Media>> deleteLocal(Activity activity, Action1<List<Media>> onMediaDeletedObserver) {
        return null;
    }

    @Override
    public Action1<? super List<Media>> deleteCloud(Activity activity, Action1<List<Media>> onMediaDeletedObserver) {
        return null;
    }

    @Override
    public Action1<List<Media>> addMultiMediaToAlbum(FragmentActivity activity, Action0 action, Long rootFolderId) {
        return null;
    }

    @Override
    public int getConfigSmallIcon() {
        return 0;
    }

    @Override
    public Intent getMainSchemaIntent(Context context) {
        return null;
    }

    @Override
    public Intent getSettingsSchemaIntent(Context context) {
        return null;
    }

    @Override
    public Intent getDownloadCompletionIntent(Context context) {
        return null;
    }

    @Override
    public Intent getCancelDownloadAllIntent(Context context) {
        return null;
    }

    @Override
    public Intent getCancelDownloadMultiIntent(Context context) {
        return null;
    }

    @Override
    public boolean getSetting() {
        return false;
    }

    @Override
    public void gotoCleanDuplicate(Context context) {
    }

    @Override
    public void gotoRecycler(Context context) {
    }

    @Override
    public void gotoFreeSpace(Context context) {
    }

    @Override
    public void recycleInMosaic(Activity activity, Action1<List<Media>> deleteObserver, List<Media> medias, boolean isDeleteAction) {
    }

    @Override
    public void initApp(String phoneStatus, Context context) {
    }

    /**
     * Returns false and leaves both views as they are.
     */
    @Override
    public boolean shareBarPromotionText(TextView view1, View view2) {
        return false;
    }

    @Override
    public boolean isThemeLight() {
        return false;
    }

    @Override
    public void openSchema(Context context, String url) {
    }
}
