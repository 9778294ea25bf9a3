/*
 * Supplies thumbnail image streams. Device items are read through the thumbnail stream from
 * MediaProviderUtils, and other media come from the thumbnail URL that MediaLoader gives.
 */
package lorriren.model.media;

import android.content.Context;

import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;

import java.io.IOException;
import java.io.InputStream;

class MediaThumbFetcher extends AbsMediaImageFetcher {

    private int minWidth;
    private int minHeight;

    public MediaThumbFetcher(Context context, Media media, int minWidth, int minHeight) {
        super(context, media, "MediaThumbFetcher");
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    @Override
    protected InputStream fetchLocal(Context context, LocalMedia media) throws IOException {
        return MediaProviderUtils.fetchThumbStream(context, media);
    }

    @Override
    protected String getUrl(Context context, Media media) {
        // Every media type, video or photo, uses the thumbnail URL, unlike the preview fetcher.
        return MediaLoader.getThumbnailUrl(media);
    }
}
