package lorriren;

import androidx.annotation.Nullable;

import lorriren.model.data.LocalMedia;
import lorriren.model.data.MediaItem2;

/** The library's media as items, each a cloud record joined with the device's copy of the file. */
public interface MediaItemProvider {

    /** The cloud media of this id, or null when the library holds none. */
    @Nullable
    MediaItem2 getById(long mediaId);

    /** The library's media whose device copy has this local id, or null. */
    @Nullable
    MediaItem2 getByLocalId(long localId);

    /** An item of a device file that the library does not hold yet. */
    MediaItem2 createFromLocal(LocalMedia localMedia);
}
