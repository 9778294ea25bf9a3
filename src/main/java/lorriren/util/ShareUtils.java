/*
 * Sends streams, stories and images to other apps, either by starting an Intent the caller
 * supplies or, when there is none, by handing off to one of four share kits chosen by an integer
 * code. Four preset ACTION_SEND_MULTIPLE image intents target fixed external packages and
 * activities, each built once by createShareIntent. For images, shareMedia drops videos, then on
 * an IO thread turns each remaining item into a local file. It reuses an existing local copy or
 * cached JPEG, or else downloads and re-encodes one through downloadAndProcessFile and
 * readInputStream, and finally starts the intent on the main thread with the collected file Uris.
 */
package lorriren.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.api.response.NStream;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.Story;
import lorriren.model.media.MediaManager;
import lorriren.model.util.UriTemplate;
import lorriren.sns.QQRedirectActivity;
import lorriren.sns.WeiboRedirectActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import solid.rx.IgnoreErrorSubscriber;
import solid.util.FileUtils;
import solid.util.IOUtils;
import solid.util.L;
import solid.util.ToastUtils;

import tc.lorriren.R;
import tc.lorriren.wxapi.WeixinKit;

public final class ShareUtils {

    /**
     * Log tag for the download and decode failures logged below.
     */
    static final String TAG = ShareUtils.class.getSimpleName();

    public static final Intent SHARE_TO_WEIXIN_FRIEND_INTENT = createShareIntent("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");

    public static final Intent SHARE_TO_WEIXIN_PYQ_INTENT = createShareIntent("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");

    public static final Intent SHARE_TO_QQ_FRIEND_INTENT = createShareIntent("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");

    public static final Intent SHARE_TO_WEIBO_INTENT = createShareIntent("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity");


    /**
     * A non-null intent takes priority and sdk is ignored: the text extra is the stream name, a
     * comma and the share URL, so name "Trip" and URL u give "Trip, u". Otherwise sdk 1 and 2 go
     * to WeixinKit's sendStreamToFriend and sendStreamToPyq with the media list, 3 goes to
     * QQRedirectActivity with an image path picked from mediaList, and 4 goes to a
     * WeiboRedirectActivity text share. Any other code only shows a toast naming it.
     */
    public static void shareStream(final Activity activity, NStream stream, List<? extends Media> mediaList, int sdk, Intent intent) {
        if (intent != null) {
            intent.putExtra(Intent.EXTRA_TEXT, stream.name + ", " + stream.shareUrl);
            activity.startActivity(intent);
        } else {
            if (sdk == 1) {
                WeixinKit.getInstance().sendStreamToFriend(activity, stream, mediaList);
            } else if (sdk == 2) {
                WeixinKit.getInstance().sendStreamToPyq(activity, stream, mediaList);
            } else if (sdk == 3) {
                QQRedirectActivity.startShareContent(activity, stream.name, activity.getString(R.string.share_content_title),
                        stream.shareUrl, QQRedirectActivity.getShareImagePath(mediaList), false);
            } else if (sdk == 4) {
                WeiboRedirectActivity.shareText(activity, stream.name, activity.getString(R.string.share_content_title), stream.shareUrl);
            } else {
                ToastUtils.show(activity, "use sdk " + sdk);
            }
        }
    }


    /**
     * The caller's list is edited in place: items whose format is "video" are removed through the
     * iterator, which avoids a ConcurrentModificationException, so the list must support remove.
     * intent must be non-null, because extras are put on it and it is then started.
     */
    public static void shareMedia(final Activity activity, final List<? extends Media> list, final Intent intent) {

        for (Iterator<? extends Media> iterator = list.iterator(); iterator.hasNext(); ) {
            Media media = iterator.next();

            if ("video".equals(media.format)) {
                iterator.remove();
            }
        }

        // Also true for a list that was empty on entry, so empty input gets the same toast, and no
        // dialog or background work starts.
        if (list.isEmpty()) {
            ToastUtils.show(activity, "暂时不支持视频分享");
            return;
        }

        // Looked up on the calling thread before the background work and captured by the
        // OnSubscribe; TemplateMediaP1080 selects the template that resolve uses to turn a media
        // item into its download URL.
        final AppModel appModel = (AppModel) App.getInstance().getBean("app_model");
        final OkHttpClient okHttpClient = App.getInstance().provideMediaImageHttpClient();
        final UriTemplate uriTemplate = appModel.getUriTemplate(AppModel.Property.TemplateMediaP1080);
        final File shareDir = new MediaManager().getShareDir();

        // Dismissed in both onNext and onError, so it stays up only while the files are being
        // gathered.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.show();

        // Runs on Schedulers.io(); on success it emits a single list of Uris and then completes.
        Observable.create(new Observable.OnSubscribe<ArrayList<Uri>>() {
            @Override
            public void call(Subscriber<? super ArrayList<Uri>> subscriber) {
                ArrayList<Uri> paths = new ArrayList<>();
                for (Media media : list) {
                    // A LocalMedia whose file still exists is shared straight from its path,
                    // skipping the cache; if that file is gone it falls through to the cache and
                    // download path like any other media.
                    if (LocalMedia.class.isAssignableFrom(media.getClass())) {
                        LocalMedia localMedia = LocalMedia.class.cast(media);
                        if (FileUtils.exists(localMedia.localPath)) {
                            paths.add(Uri.fromFile(new File(localMedia.localPath)));
                            continue;
                        }
                    }
                    // A download is written to the bare key name and renamed to key + ".jpg" only
                    // after it succeeds, so an existing .jpg, checked next, is a finished file
                    // that is reused without a network call. For key abc the temporary file is abc
                    // and the cached file is abc.jpg.
                    String cacheName = media.getKey().toString();
                    String jpgCacheName = cacheName + ".jpg";
                    File tempFile = new File(shareDir, cacheName);
                    File cacheFile = new File(shareDir, jpgCacheName);
                    if (cacheFile.exists()) {
                        paths.add(Uri.fromFile(cacheFile));
                        continue;
                    }
                    String imageUrl = uriTemplate.resolve(media);
                    boolean result = downloadAndProcessFile(okHttpClient, tempFile, imageUrl);
                    // Failed items are logged and left out, so the emitted list can be shorter
                    // than the input, or empty if every download fails; the intent is still
                    // started with it.
                    if (!result) {
                        L.e(TAG, "download failed: " + imageUrl);
                        continue;
                    }
                    tempFile.renameTo(cacheFile);
                    paths.add(Uri.fromFile(cacheFile));
                }
                subscriber.onNext(paths);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new IgnoreErrorSubscriber<ArrayList<Uri>>() {
            @Override
            public void onNext(ArrayList<Uri> paths) {
                progressDialog.dismiss();
                // EXTRA_STREAM carries the file Uris as a parcelable list, the form
                // ACTION_SEND_MULTIPLE intents expect.
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, paths);
                activity.startActivity(intent);
            }

            @Override
            public void onError(Throwable e) {
                // An error only closes the dialog; no intent is started and nothing is shown to
                // the user.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Chooses the same way as shareStream: a non-null intent gets title + ", " + shareUrl as text
     * and sdk is ignored; otherwise sdk 1 to 4 pass the story and place to the matching kit, and
     * other values only toast the code.
     */
    public static void shareStory(@NonNull final Activity activity, @NonNull Story story, String place, int sdk, @Nullable Intent intent) {
        if (intent != null) {
            intent.putExtra(Intent.EXTRA_TEXT, story.title + ", " + story.shareUrl);
            activity.startActivity(intent);
        } else {
            if (sdk == 1) {
                WeixinKit.getInstance().sendStoryToFriend(activity, story , place);
            } else if (sdk == 2) {
                WeixinKit.getInstance().sendStoryToPyq(activity, story , place);
            } else if (sdk == 3) {
                QQRedirectActivity.startShareStory(activity, story , place, false);
            } else if (sdk == 4) {
                WeiboRedirectActivity.shareStory(activity, story , place);
            } else {
                ToastUtils.show(activity, "use sdk " + sdk);
            }
        }
    }

    /**
     * Unlike the presets, no component is set, so the system picks the receiving app; the caller
     * adds EXTRA_STREAM itself, as shareMedia does.
     */
    public static Intent getShareMultipleImageIntent(){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        return intent;
    }

    /**
     * setComponent returns the same intent, so its result is returned directly.
     */
    private static Intent createShareIntent(String packageName, String activityClass) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        return intent.setComponent(new ComponentName(packageName, activityClass));
    }

    /**
     * Private constructor; the class is used only through its static members.
     */
    private ShareUtils() {
    }

    /**
     * Returns true only after the downloaded bytes decode to a Bitmap and are written to outFile
     * as JPEG at quality 80, so even a PNG source ends up as JPEG data under the .jpg name
     * shareMedia gives it. Any Throwable, such as a network failure in execute, is printed and
     * turned into false. Both streams are closed in finally however the method exits.
     */
    static boolean downloadAndProcessFile(OkHttpClient okHttpClient, File outFile, String url) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {

            Request.Builder builder = new Request.Builder();
            Request request = builder.url(url).build();
            Call call = okHttpClient.newCall(request);
            Response response = call.execute();
            inputStream = response.body().byteStream();
            // A read error yields an empty array rather than an exception, and decodeByteArray
            // returns null for it, so a broken download stops at the decode check below.
            byte[] buff = readInputStream(inputStream);

            Bitmap bitmap = BitmapFactory.decodeByteArray(buff, 0, buff.length);
            if (bitmap == null) {
                L.e(TAG, "decode failed: " + url);
                return false;
            }
            if (!outFile.exists()) {
                outFile.createNewFile();
            }
            outputStream = new FileOutputStream(outFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            // Frees the bitmap's pixel memory once the JPEG has been written; the bitmap is not
            // used after this.
            bitmap.recycle();
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(inputStream);
            IOUtils.close(outputStream);
        }
        return false;
    }

    @NonNull
    private static byte[] readInputStream(InputStream inputStream) {
        // The buffer starts at 64 KB and grows as needed while data is read 8 KB at a time, so a
        // 100 KB body takes 13 data reads before read returns -1.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(64 * 1024);
        if (inputStream != null) {
            byte[] buff = new byte[8 * 1024];
            int n;
            try {
                // If an IOException happens partway through, an empty array is returned so the
                // partial bytes are not used. A null stream yields an empty array, never null.
                while ((n = inputStream.read(buff)) != -1) {
                    byteArrayOutputStream.write(buff, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return new byte[0];
            }
        }
        return byteArrayOutputStream.toByteArray();
    }
}
