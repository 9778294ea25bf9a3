/*
 * Declares the feed-screen services that are obtained through ARouter: extending IProvider lets an
 * implementation be registered and looked up as an ARouter service, and it also requires
 * IProvider's init(Context). The methods cover app-install checks, navigation to preview and
 * player screens, share dialogs, and sticker and media work. Results of that work arrive through
 * returned Observables, so callers receive them by subscribing.
 */
package lorriren.presentation.module.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import lorriren.DisplayRule;
import lorriren.ShareConfig;
import lorriren.ShareAction;
import com.squareup.okhttp.OkHttpClient;
import rx.Observable;
import rx.functions.Action1;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Card;

import java.io.File;
import java.util.List;

public interface FeedProxy extends IProvider {

    int getConfigSmallIcon();

    boolean isWXAppInstalled();

    /**
     * Same signature as provideMediaImageHttpClient in MovieProxy, PresentationProxy and
     * XeditorProxy, so a class implementing several of them supplies one method for all.
     */
    OkHttpClient provideMediaImageHttpClient();

    /**
     * Images and videos travel as separate MediaKey lists, with from and videoTransformStart as
     * separate int positions; the signature alone ties neither int to a particular list.
     */
    void gotoFeedPreview(
            Context context,
            List<MediaKey> images,
            int from,
            List<MediaKey> videos,
            int videoTransformStart
    );

    boolean isQQAppInstalled();

    boolean isQQZoneInstalled();

    void gotoPlayer(Context context, Uri uri, int assetStart);

    void showBottomShareDialog(Activity activity, Intent intent, String postId,
                                       ShareConfig shareConfig, Action1<ShareAction> onSelectCallback, DialogInterface.OnDismissListener dismissListener);

    void shareMedia(Activity activity, List<Media> medias, ShareAction platform);


    void sendGifToFriend(Context context, String gifPath);

    void startWeixinApp();

    void triggerFeedAlerts(Activity activity, Fragment fragment);

    void startActivity(Context context, Intent intent);

    Observable<Boolean> saveFeedVideoNotificationDialog(Context context);

    /**
     * fromAsync and fromBlocked take the same arguments; fromAsync hands its Transformation back
     * through an Observable, while fromBlocked returns it directly to the calling thread.
     */
    Observable<Transformation<Bitmap>> fromAsync(Context context, Card.StickerData stickerData, BitmapTransformation... transformations);

    Observable<File> saveFromUrlForVideo(DisplayRule displayRule, String gifMediaUrl);

    Transformation<Bitmap> fromBlocked(Context context, Card.StickerData stickerData, BitmapTransformation... transformations);
}
