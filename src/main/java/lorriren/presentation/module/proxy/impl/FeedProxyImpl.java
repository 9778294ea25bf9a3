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
        return null;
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
    }

    @Override
    public void showBottomShareDialog(Activity activity, Intent intent, String postId, ShareConfig shareConfig,
                                      Action1<ShareAction> onSelectCallback, DialogInterface.OnDismissListener dismissListener) {
        /* The apps that take the share intent; the picked one gets the intent aimed at it, tagged with its place in the list. */
        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);
        List<CharSequence> labels = new ArrayList<>();
        for (ResolveInfo app : apps) {
            labels.add(app.loadLabel(packageManager));
        }
        new MaterialDialog.Builder(activity)
                .title(postId)
                .items(labels)
                .itemsCallback((dialog, view, which, text) -> {
                    Intent target = new Intent(intent).setClassName(apps.get(which).activityInfo.packageName, apps.get(which).activityInfo.name);
                    onSelectCallback.call(ShareAction.create(target, which));
                })
                .dismissListener(dismissListener)
                .show();
    }

    @Override
    public void shareMedia(Activity activity, List<Media> medias, ShareAction platform) {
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

    @Override
    public Observable<Boolean> saveFeedVideoNotificationDialog(Context context) {
        return null;
    }

    @Override
    public Observable<Transformation<Bitmap>> fromAsync(Context context, Card.StickerData stickerData, BitmapTransformation... transformations) {
        return null;
    }

    @Override
    public Observable<File> saveFromUrlForVideo(DisplayRule displayRule, String gifMediaUrl) {
        return null;
    }

    @Override
    public Transformation<Bitmap> fromBlocked(Context context, Card.StickerData stickerData, BitmapTransformation... transformations) {
        return null;
    }
}
