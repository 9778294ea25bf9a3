/*
 * Supplies the image stream for a media preview. A device item is read through MediaProviderUtils
 * as a JPEG thumbnail sized from the requested width and height. Other media are loaded from a
 * server URL chosen by media type.
 */
package lorriren.model.media;

import android.content.Context;

import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;

import java.io.IOException;
import java.io.InputStream;

class MediaPreviewFetcher extends AbsMediaImageFetcher {

    /**
     * Requested size, as the loader passes it in from Glide's target width and height.
     */
    private int minWidth;
    private int minHeight;

    public MediaPreviewFetcher(Context context, Media media, int minWidth, int minHeight) {
        super(context, media, "MediaOriginalFetcher");
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    @Override
    protected InputStream fetchLocal(Context context, LocalMedia media) throws IOException {
        return MediaProviderUtils.fetchJPEGThumb(context, media, minWidth, minHeight);
    }

    @Override
    protected String getUrl(Context context, Media media) {
        // Videos use the thumbnail URL, and every other format uses the preview URL.
        return media.isVideo() ? MediaLoader.getThumbnailUrl(media)
                : MediaLoader.getPreviewUrl(media);
    }
}
