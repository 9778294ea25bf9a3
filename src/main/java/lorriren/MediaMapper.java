package lorriren;

import lorriren.model.LibraryModel;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.Resource;

/** Finds the library's media that a resource names: a cloud media by its id, a device media by its recognition id. */
public final class MediaMapper {
    private MediaMapper() {
    }

    /** Another kind of resource, or one the library lacks, gives null. */
    public static Media toMedia(Resource resource, LibraryModel library) {
        if (resource.isMedia()) {
            return library.getMediaById(resource.mediaId);
        }
        return resource.isCV() ? findMedia(resource, library) : null;
    }

    /** The device media whose recognition id is the resource's, or null. */
    public static Media findMedia(Resource resource, LibraryModel library) {
        for (LocalMedia media : library.queryLocalMedia()) {
            if (media.cvId == resource.cvId) {
                return media;
            }
        }
        return null;
    }
}
