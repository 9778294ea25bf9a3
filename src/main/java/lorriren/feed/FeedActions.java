package lorriren.feed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Pair;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.SchemaExtra;
import lorriren.ServiceLocator;
import lorriren.ServiceLocator2;
import lorriren.SessionSource;
import lorriren.ShareAction;
import lorriren.ShareConfig;
import lorriren.common.util.ToastUtils;
import lorriren.feed.widget.BlinkImageView;
import lorriren.feed.widget.InlineBottomShareBar;
import lorriren.model.LibraryModel;
import lorriren.model.RecommendModel;
import lorriren.model.data.Media;
import lorriren.model.data.Resource;
import lorriren.presentation.module.proxy.FeedProxy;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * What the feed's detail screens share: the blink between a picture's two versions, the share bar,
 * the card reports, and the downloads and copies of their images (each on the io scheduler).
 */
final class FeedActions {
    private static final long BLINK_DURATION = 600L;

    private FeedActions() {
    }

    /** Blends {@code from} into {@code to} on the view; at the end the view shows {@code to} alone. */
    static Animator createBlinkAnimator(BlinkImageView view, Drawable from, Drawable to) {
        view.setBlinkDrawables(from, to, 2);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(BLINK_DURATION);
        animator.addUpdateListener(a -> view.setBlinkAlpha((Float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setBlinkAlpha(2f);
            }
        });
        return animator;
    }

    /** The bar shares an image; the card's source names the share in the statistics. */
    static void setupShareBar(InlineBottomShareBar bar, SchemaExtra extra, Action1<ShareAction> callback, long cardId) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*");
        bar.setShareData(intent, R.string.feed_share_to, new ShareConfig(extra == null ? "card_" + cardId : extra.source),
            callback);
    }

    /** The bar shares a video; the card's source names the share in the statistics. */
    static void bindShareBar(InlineBottomShareBar bar, SchemaExtra extra, Action1<ShareAction> callback, long cardId) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("video/*");
        bar.setShareData(intent, R.string.feed_share_to, new ShareConfig(extra == null ? "card_" + cardId : extra.source),
            callback);
    }

    /** The bar shares several images (the list is read when the user shares); the card's source names the share. */
    static void bindShareBar(InlineBottomShareBar bar, SchemaExtra extra, List<Media> mediaList, Action1<ShareAction> callback,
                             long cardId) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*");
        bar.setShareData(intent, R.string.feed_share_to, new ShareConfig(extra == null ? "card_" + cardId : extra.source),
            callback);
    }

    /** Hands the file to the app that the action names. */
    static void share(Activity activity, ShareAction action, File file) {
        if (action.intent == null || file == null) {
            return;
        }
        Intent intent = new Intent(action.intent);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(activity, R.string.sharing_toast_didNotShare_title);
        }
    }

    /** Tells the server what the user did with the card (see {@link RecommendModel}); signed out, nothing. */
    static void reportCardAction(long cardId, int action, String actionUrl) {
        RecommendModel model = ServiceLocator.getInstance().find(BeanKeys.BEAN_SESSION_RECOMMEND_MODEL);
        if (model != null) {
            model.reportCardAction(cardId, action, actionUrl);
        }
    }

    /** The file's extension with its dot (".gif"), or ".jpg" when the name has none. */
    static String getFileType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? ".jpg" : name.substring(dot);
    }

    /** The file that the image of this key is kept in, in the app's cache. */
    static File cacheFile(String key, String extension) {
        return new File(new File(App.getInstance().getCacheDir(), "feed"), md5(key) + extension);
    }

    /**
     * Downloads the address into the cache; the pair holds the file and its extension (".gif",
     * ".png" or ".jpg", from the answer's content type). The address that answered is published to
     * {@link SessionSource}.
     */
    static Observable<Pair<File, String>> downloadUrl(Context context, String url) {
        return Observable.fromCallable(() -> {
            Response response = ServiceLocator2.get(FeedProxy.class).provideMediaImageHttpClient()
                .newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                response.body().close();
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            String type = response.header("Content-Type", "");
            String extension = type.startsWith("image/gif") ? ".gif" : type.startsWith("image/png") ? ".png" : ".jpg";
            File file = cacheFile(url, extension);
            try (InputStream in = response.body().byteStream()) {
                write(in, file);
            }
            SessionSource.publish(url, response.request().urlString());
            return Pair.create(file, extension);
        }).subscribeOn(Schedulers.io());
    }

    /** The library's own file of the resource's media; fails when the media or its file is missing. */
    static Observable<File> loadResourceFile(String resourceId, LibraryModel session) {
        return Observable.fromCallable(() -> {
            Media media = session.getMediaById(Resource.ofString(resourceId).mediaId);
            File file = media == null || media.sourcePath == null ? null : new File(media.sourcePath);
            if (file == null || !file.exists()) {
                throw new FileNotFoundException("No file of " + resourceId);
            }
            return file;
        }).subscribeOn(Schedulers.io());
    }

    /** Writes the drawable as a JPEG into the file. */
    static Observable<File> writeDrawable(Drawable drawable, File file) {
        return Observable.fromCallable(() -> {
            Bitmap bitmap;
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                    Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            return file;
        }).subscribeOn(Schedulers.io());
    }

    /** Copies the file; true once the copy is written. */
    static Observable<Boolean> copyFile(File source, File dest) {
        return Observable.fromCallable(() -> {
            try (InputStream in = new FileInputStream(source)) {
                write(in, dest);
            }
            return true;
        }).subscribeOn(Schedulers.io());
    }

    private static void write(InputStream in, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static String md5(String key) {
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes())) {
                name.append(String.format("%02x", b));
            }
            return name.toString();
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(key.hashCode());
        }
    }
}
