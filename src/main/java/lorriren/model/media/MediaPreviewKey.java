/*
 * Builds the Glide cache key for a media preview from the media's identity, so equal media share
 * memory and disk cache entries.
 */
package lorriren.model.media;

import com.bumptech.glide.load.Key;

import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.StreamMedia;

import java.security.MessageDigest;

class MediaPreviewKey implements Key {

    /**
     * Identity text such as "lp-7" for local item 7 or "mp-42" for server media 42; the "p"
     * prefixes keep preview entries apart from the "t" thumbnail entries.
     */
    private String mediaId = "";

    public MediaPreviewKey(Media model) {
        mediaId = toString(model);
    }

    public String toString(Media media) {
        if (media instanceof LocalMedia) {
            return "lp-" + ((LocalMedia) media).localId;
        } else if (media instanceof CloudMedia) {
            // Cloud and stream media share the "mp-" prefix, so the same server id maps to one
            // cache entry.
            return "mp-" + ((CloudMedia) media).id;
        } else if (media instanceof StreamMedia) {
            return "mp-" + ((StreamMedia) media).mediaId;
        } else {
            throw new IllegalStateException("Unknown type of media: " + media);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MediaPreviewKey) {
            MediaPreviewKey key = (MediaPreviewKey) o;
            return mediaId.equals(key.mediaId);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return mediaId.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest digest) {
        digest.update(mediaId.getBytes(CHARSET));
    }
}
