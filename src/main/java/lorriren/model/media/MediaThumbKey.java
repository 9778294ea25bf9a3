/*
 * Builds the Glide cache key for a media thumbnail from the media's identity. When logging is on,
 * it also logs the key text and its SHA-256 digest as the disk cache key is computed.
 */
package lorriren.model.media;

import com.bumptech.glide.load.Key;

import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.StreamMedia;

import java.security.MessageDigest;

import solid.util.DigestUtils;
import solid.util.L;

class MediaThumbKey implements Key {

    /**
     * Identity text such as "lt-7" for local item 7 or "mt-42" for server media 42; the "t"
     * prefixes keep thumbnail entries apart from the "p" preview entries.
     */
    private String mediaId = "";

    public MediaThumbKey(Media model) {
        mediaId = toString(model);
    }

    public String toString(Media media) {
        if (media instanceof LocalMedia) {
            return "lt-" + ((LocalMedia) media).localId;
        } else if (media instanceof CloudMedia) {
            return "mt-" + ((CloudMedia) media).id;
        } else if (media instanceof StreamMedia) {
            return "mt-" + ((StreamMedia) media).mediaId;
        } else {
            throw new IllegalStateException("Unknown type of media: " + media);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MediaThumbKey) {
            MediaThumbKey key = (MediaThumbKey) o;
            // Equality, the hash and the disk key input all come from the same identity text, so
            // the three stay consistent.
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
        if (L.enable()) L.i("MediaThumbLoader", "mediaId=" + mediaId + ", signature=" + DigestUtils.getStringSha256(mediaId));
    }

}
