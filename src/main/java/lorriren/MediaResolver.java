package lorriren;

import lorriren.model.LibraryModel;
import lorriren.model.UserModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;

/**
 * Finds the media of a key in the signed-in user's library: a phone file (with the id of its
 * backed-up copy, if any) or a cloud media.
 */
public final class MediaResolver {

    private MediaResolver() {
    }

    /** Null for a key of another kind, one that the library doesn't hold, or no library. */
    public static Media load(MediaKey key, UserModel userModel) {
        LibraryModel library = LibraryModel.getInstance();
        if (key == null || library == null) {
            return null;
        }
        if (key.getType() == Media.TYPE_LOCAL) {
            LocalMedia media = library.queryLocalMediaById(key.getLocalId());
            if (media != null && media.md5 != null) {
                CloudMedia copy = library.queryCloudMediaByMd5(media.md5);
                if (copy != null) {
                    media.remoteId = copy.id;
                }
            }
            return media;
        }
        if (key.getType() == Media.TYPE_CLOUD) {
            return library.queryCloudMediaById(key.getMediaId());
        }
        return null;
    }
}
