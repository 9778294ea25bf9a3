package lorriren.model.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.AppModel;
import lorriren.model.LibModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.StreamMedia;
import solid.util.PathUtils;

/**
 * Loads a media's thumbnail, preview or original through the Glide loaders of this package, and
 * names the file that a downloaded original is kept in.
 */
public class MediaLoader {

    /** Side, in pixels, of a stream's shortcut icon. */
    private static final int SHORTCUT_SIZE = 192;

    private static boolean loadersRegistered;

    /** The first loader made hands Glide this package's thumbnail and preview loaders. */
    public MediaLoader(Context context) {
        synchronized (MediaLoader.class) {
            if (!loadersRegistered) {
                Glide.get(context).getRegistry()
                        .prepend(Media.class, InputStream.class, ModelLoaderFactories.provideMediaThumbLoaderFactory())
                        .prepend(MediaModels.MediaPreview.class, InputStream.class,
                                ModelLoaderFactories.provideMediaPreviewLoaderFactory());
                loadersRegistered = true;
            }
        }
    }

    public void loadMediaThumb(RequestManager requestManager, Media media, ImageView view, int size) {
        if (media == null) {
            requestManager.clear(view);
            view.setImageDrawable(null);
            return;
        }
        if (size > 0) {
            requestManager.load(media).override(size).centerCrop().into(view);
        } else {
            requestManager.load(media).centerCrop().into(view);
        }
    }

    /** Shows the first cover of a stream; a stream with none shows nothing. */
    public void loadStreamCoverThumb(RequestManager requestManager, List<Media> covers, ImageView view, int size) {
        loadMediaThumb(requestManager, covers == null || covers.isEmpty() ? null : covers.get(0), view, size);
    }

    /** Hands the first media's square thumbnail to the listener, or null when it fails to load. */
    public void loadStreamShortcutThumb(RequestManager requestManager, List<StreamMedia> medias,
            final BitmapLoadListener listener) {
        requestManager.asBitmap().load((Media) medias.get(0)).override(SHORTCUT_SIZE).centerCrop()
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        listener.onBitmapLoadSuccess(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        listener.onBitmapLoadSuccess(null);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /** The first load of a pager page shows the thumbnail while the preview comes. */
    public void loadMediaPreview(RequestManager requestManager, Media media, ImageView view, int width, int height,
            RequestListener listener, boolean isFirstLoad) {
        com.bumptech.glide.RequestBuilder<Drawable> request = requestManager
                .load(new MediaModels.MediaPreview(media)).override(width, height).fitCenter()
                .listener(listener);
        if (isFirstLoad) {
            request = request.thumbnail(requestManager.load(media));
        }
        request.into(view);
    }

    /** Shows the downloaded original if there is one, else the preview. */
    public void loadMediaOriginal(RequestManager requestManager, Media media, ImageView view, int width, int height,
            RequestListener listener) {
        File original = getOriginalFile(media);
        Object model = original.exists() ? original : new MediaModels.MediaPreview(media);
        requestManager.load(model).override(width, height).fitCenter().thumbnail(requestManager.load(media))
                .listener(listener).into(view);
    }

    /**
     * A local item is its own original; a cloud or stream one is downloaded as
     * "<mediaId>.<format>" into DCIM_LORRIREN, as MediaUtils looks it up.
     */
    public static File getOriginalFile(Media media) {
        if (media instanceof LocalMedia) {
            return new File(((LocalMedia) media).localPath);
        }
        return getDownloadOriginalFile(media);
    }

    public static File getDownloadOriginalFile(Media media) {
        long id = media instanceof CloudMedia ? ((CloudMedia) media).id
                : (media instanceof StreamMedia ? ((StreamMedia) media).mediaId : 0);
        return new File(PathUtils.DCIM_LORRIREN, id + "." + media.getFormatString());
    }

    /** The address of a cloud or stream media's original file; a video's is its video address. */
    public static String getOriginalUrl(Media media) {
        return resolve(media.isVideo() ? AppModel.Property.TemplateVideoUrl : AppModel.Property.TemplateMediaOriginal, media);
    }

    /** The address of the media's 1080p preview. */
    public static String getPreviewUrl(Media media) {
        return resolve(AppModel.Property.TemplateMediaP1080, media);
    }

    /** The address of the media's 360p thumbnail. */
    public static String getThumbnailUrl(Media media) {
        return resolve(AppModel.Property.TemplateMediaP360, media);
    }

    /** Whether the user's library already holds the stream media: a local or cloud media of its md5. */
    public static boolean isInLib(StreamMedia media) {
        LibModel libModel = (LibModel) App.getInstance().getBean(BeanKeys.BEAN_SESSION_LIB_MODEL);
        return libModel.queryLocalMediaByMd5(media.md5) != null || libModel.queryCloudMediaByMd5(media.md5) != null;
    }

    private static String resolve(AppModel.Property template, Media media) {
        AppModel appModel = (AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL);
        return appModel.getUriTemplate(template).resolve(media);
    }

    /** Told once the bitmap is loaded; a failed load gives null. */
    public interface BitmapLoadListener {
        void onBitmapLoadSuccess(Bitmap bitmap);
    }
}
