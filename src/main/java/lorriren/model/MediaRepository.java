package lorriren.model;

import androidx.annotation.Nullable;

import lorriren.model.data.LocalMedia;

/**
 * The signed-in user's library as the older screens reach it, over the session's LibraryModel. A
 * sync error stands while the library counts more failed uploads than the user last saw.
 */
public class MediaRepository {
    private static final MediaRepository INSTANCE = new MediaRepository();

    /** The session's data channels: 4096 loads the library's media list. */
    private static final lorriren.DataLoader EVENT_BUS = new lorriren.DataLoader(
            java.util.Collections.<Integer, java.util.concurrent.Callable<?>>singletonMap(4096, () -> LibraryModel.getInstance().queryAllPublicMedia()));

    private int seenFailCount;

    public static lorriren.DataLoader getEventBus() {
        return EVENT_BUS;
    }

    public static MediaRepository getInstance() {
        return INSTANCE;
    }

    public synchronized boolean hasSyncError() {
        LibraryModel library = LibraryModel.getInstance();
        return library != null && library.getLibState().getUploadFailCount() > seenFailCount;
    }

    public synchronized void clearSyncError() {
        LibraryModel library = LibraryModel.getInstance();
        seenFailCount = library == null ? 0 : library.getLibState().getUploadFailCount();
    }

    @Nullable
    public LocalMedia getLocalMedia(long localId) {
        LibraryModel library = LibraryModel.getInstance();
        return library == null ? null : library.queryLocalMediaById(localId);
    }
}
