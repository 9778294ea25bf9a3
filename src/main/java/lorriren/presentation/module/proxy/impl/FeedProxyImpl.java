/*
 * Serves the feed module's requests for work on the app side. It checks which share apps are
 * installed and starts the video player. It lists the apps that take a share intent and hands the
 * picked one back as a ShareAction, and shareMedia sends media files through such an action's
 * intent. It also asks, once a video is saved, whether to open WeChat, and downloads a video with
 * the app's media HTTP client. Several members return zero or null, or do nothing.
 */
package lorriren.presentation.module.proxy.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.squareup.okhttp.OkHttpClient;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import lorriren.DisplayRule;
import lorriren.ShareAction;
import lorriren.ShareConfig;
import lorriren.model.data.Card;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.presentation.module.proxy.FeedProxy;
import lorriren.sns.QQConnector;
import rx.Observable;
import rx.functions.Action1;
import solid.util.OsUtils;
import tc.lorriren.wxapi.WeixinKit;

/** The feed module's proxy: which share apps are installed, and the full share dialog of the share bars. */
@Route(path = "/feed/proxy")
public class FeedProxyImpl implements FeedProxy {
    /**
     * Set only by init and null before it, so isQQZoneInstalled needs init to have run first.
     */
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public int getConfigSmallIcon() {
        return 0;
    }

    @Override
    public boolean isWXAppInstalled() {
        return WeixinKit.getInstance().isWXAppInstalled();
    }

    @Override
    public OkHttpClient provideMediaImageHttpClient() {
        return lorriren.App.getInstance().provideMediaImageHttpClient();
    }

    @Override
    public void gotoFeedPreview(Context context, List<MediaKey> images, int from, List<MediaKey> videos, int videoTransformStart) {
    }

    @Override
    public boolean isQQAppInstalled() {
        return QQConnector.getInstance().isQQAppInstalled();
    }

    @Override
    public boolean isQQZoneInstalled() {
        return OsUtils.isAppInstalled(context, "com.qzone");
    }

    @Override
    public void gotoPlayer(Context context, Uri uri, int assetStart) {
        /* The player tells its end to the caller under the request code given. */
        Intent intent = new Intent(context, lorriren.activity.VideoPlayerActivity.class).setData(uri);
        // startActivityForResult exists only on Activity; any other context has no task to start
        // in, so it gets FLAG_ACTIVITY_NEW_TASK and no result comes back to it.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, assetStart);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void showBottomShareDialog(Activity activity, Intent intent, String postId, ShareConfig shareConfig,
                                      Action1<ShareAction> onSelectCallback, DialogInterface.OnDismissListener dismissListener) {
        /* The apps that take the share intent; the picked one gets the intent aimed at it, tagged with its place in the list. */
        PackageManager packageManager = activity.getPackageManager();
        // Flags 0 asks for every activity matching the intent; the dialog's rows follow this
        // list's order, which the callback relies on to map a row back to its app.
        List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);
        List<CharSequence> labels = new ArrayList<>();
        for (ResolveInfo app : apps) {
            labels.add(app.loadLabel(packageManager));
        }
        new MaterialDialog.Builder(activity)
                .title(postId)
                .items(labels)
                .itemsCallback((dialog, view, which, text) -> {
                    // Copies the intent so the caller's one stays as it was, then names the picked
                    // app's package and activity; for example, picking the third row gives which 2
                    // and apps.get(2).
                    Intent target = new Intent(intent).setClassName(apps.get(which).activityInfo.packageName, apps.get(which).activityInfo.name);
                    onSelectCallback.call(ShareAction.create(target, which));
                })
                .dismissListener(dismissListener)
                .show();
    }

    @Override
    public void shareMedia(Activity activity, List<Media> medias, ShareAction platform) {
        /* The app that the action aims at gets the files of the media that have one. */
        ArrayList<Uri> files = new ArrayList<>();
        // Media without a source path are skipped; if none has one, the extra is an empty list.
        for (Media media : medias) {
            if (media.sourcePath != null) {
                files.add(Uri.fromFile(new File(media.sourcePath)));
            }
        }
        activity.startActivity(new Intent(platform.intent).putParcelableArrayListExtra(Intent.EXTRA_STREAM, files));
    }

    @Override
    public void sendGifToFriend(Context context, String gifPath) {
    }

    @Override
    public void startWeixinApp() {
    }

    @Override
    public void triggerFeedAlerts(Activity activity, Fragment fragment) {
    }

    @Override
    public void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * Each subscription builds and shows its own dialog; every way out emits one value and
     * completes, and a cancel by back press or an outside touch counts the same as the cancel
     * button.
     */
    @Override
    public Observable<Boolean> saveFeedVideoNotificationDialog(Context context) {
        /* Whether the user, told that the video is saved, chose to open WeChat to share it. */
        return Observable.create(subscriber -> new android.app.AlertDialog.Builder(context)
                .setMessage(lorriren.R.string.feed_video_saved)
                .setPositiveButton(lorriren.R.string.feed_open_wechat, (dialog, which) -> {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                })
                .setOnCancelListener(dialog -> {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                })
                .show());
    }

    @Override
    public Observable<Transformation<Bitmap>> fromAsync(Context context, Card.StickerData stickerData, BitmapTransformation... transformations) {
        /* The caller's crop, fitted to the sticker's size as a suggestion's cover is. */
        lorriren.model.data.Suggestion.CoverSpec spec = new lorriren.model.data.Suggestion.CoverSpec();
        // Only the sticker's width and height go into the spec, and only the first transformation
        // is used, so a call with none throws ArrayIndexOutOfBoundsException.
        spec.w = stickerData.w;
        spec.h = stickerData.h;
        // The map only casts the type.
        return lorriren.CoverLoader.load(context, spec, transformations[0]).map(transformation -> (Transformation<Bitmap>) transformation);
    }

    @Override
    public Observable<File> saveFromUrlForVideo(DisplayRule displayRule, String gifMediaUrl) {
        /* Downloads the video into the rule's folder; the file is there only when the download went through. */
        return Observable.fromCallable(() -> {
            // DisplayRule picks the path for the URL, with an .mp4 ending.
            File file = displayRule.getFile(gifMediaUrl, ".mp4");
            // execute is synchronous, so the download runs on whichever thread subscribes.
            com.squareup.okhttp.Response response = provideMediaImageHttpClient()
                    .newCall(new com.squareup.okhttp.Request.Builder().url(gifMediaUrl).build()).execute();
            if (response.isSuccessful()) {
                // Makes the folder first, since FileOutputStream fails when the parent does not
                // exist.
                file.getParentFile().mkdirs();
                try (java.io.InputStream in = response.body().byteStream();
                     java.io.OutputStream out = new java.io.FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // read gives -1 at the end of the stream, which ends the loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (java.io.IOException e) {
                    // A part-written file is removed and the error rethrown, so it reaches the
                    // subscriber's onError.
                    file.delete();
                    throw e;
                }
            } else {
                // Closing the body releases the connection; the File is still returned, though
                // nothing was written to it.
                response.body().close();
            }
            return file;
        });
    }

    @Override
    public Transformation<Bitmap> fromBlocked(Context context, Card.StickerData stickerData, BitmapTransformation... transformations) {
        return null;
    }
}
