/*
 * Plays a video for a media item. The play URI is resolved on an Rx io thread, and the result is
 * handled on the main thread. getMediaPlayUri prefers a local file, then a complete downloaded
 * copy, then the remote original URL. A found URI opens the in-app player through
 * invokeSelfPlayer, while a missing one turns into an error toast chosen by media type;
 * invokeDefaultPlayer is a separate entry point that hands a URI to the system's video players.
 */
package lorriren.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import lorriren.App;
import lorriren.model.LibModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.StreamMedia;
import lorriren.model.error.EPClientError;
import lorriren.model.media.MediaLoader;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import solid.rx.IgnoreErrorSubscriber;
import solid.util.ToastUtils;

import tc.lorriren.R;

public final class MediaPlayUtils {
    public static void playMedia(final Context context, final Media media) {
        // Resolution runs on the io scheduler because it queries the library model and checks
        // files; results are observed on the main thread, where the player is started and toasts
        // are shown.
        Observable.<Uri>create(new Observable.OnSubscribe<Uri>() {
            @Override
            public void call(Subscriber<? super Uri> subscriber) {
                Uri uri = getMediaPlayUri(context, media);
                if (uri != null) {
                    subscriber.onNext(uri);
                    subscriber.onCompleted();
                } else {
                    // A null URI is reported as the no-preview client error, so onError shows one
                    // of the not-found toasts.
                    subscriber.onError(EPClientError.noPreviewError());
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<Uri>() {
                    @Override
                    public void onNext(Uri uri) {
                        invokeSelfPlayer(context, uri);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Local media that cannot be played is reported as missing from the
                        // device, and any other media as not uploaded.
                        if (e instanceof ActivityNotFoundException) {
                            ToastUtils.show(context, R.string.error_system_video_player_not_found);
                        } else {
                            if (media instanceof LocalMedia) {
                                ToastUtils.show(context, R.string.error_video_not_exist);
                            } else {
                                ToastUtils.show(context, R.string.error_video_not_uploaded);
                            }
                        }
                    }
                });
    }

    /**
     * Tries the sources in order and returns the first found, or null. First comes the library's
     * local copy of the media, then a cached original download whose length equals media.fileSize
     * exactly, so a partial download is skipped. Last comes a non-empty original URL for cloud or
     * stream media.
     */
    static Uri getMediaPlayUri(Context context, Media media) {
        Uri uri = null;
        // The library model is fetched from the App bean registry under "session_lib_model" and
        // cast directly.
        LibModel libModel = (LibModel) App.getInstance().getBean("session_lib_model");
        LocalMedia localMedia = libModel.queryLocalMediaByMedia(media);
        if (localMedia != null) {
            uri = Uri.fromFile(new File(localMedia.localPath));
        } else {
            File cacheFile = MediaLoader.getDownloadOriginalFile(media);
            if (cacheFile != null && cacheFile.exists() && cacheFile.length() == media.fileSize) {
                uri = Uri.fromFile(cacheFile);
            } else {
                if (media instanceof CloudMedia) {
                    String url = MediaLoader.getOriginalUrl((CloudMedia) media);
                    if (!TextUtils.isEmpty(url)) {
                        uri = Uri.parse(url);
                    }
                } else if (media instanceof StreamMedia) {
                    String url = MediaLoader.getOriginalUrl((StreamMedia) media);
                    if (!TextUtils.isEmpty(url)) {
                        uri = Uri.parse(url);
                    }
                }
            }
        }
        return uri;
    }

    static void invokeSelfPlayer(final Context context, Uri uri) {
        NavUtils.gotoPlayer(context, uri);
    }

    public static void invokeDefaultPlayer(final Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.getApplicationContext().startActivity(intent);
    }

    /**
     * Private constructor; the class has only static members and is never instantiated.
     */
    private MediaPlayUtils() {
    }
}
