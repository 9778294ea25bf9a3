package lorriren.model;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.data.PeopleCluster;
import lorriren.model.data.Person;
import lorriren.model.data.Region2;
import lorriren.model.data.TagItem;

import androidx.annotation.Nullable;

import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;

/**
 * The signed-in user's library as the older screens reach it, over the session's LibraryModel. A
 * sync error stands while the library counts more failed uploads than the user last saw.
 */
public class MediaRepository {
    private static final MediaRepository INSTANCE = new MediaRepository();

    /**
     * The session's data channels: 4096 loads the library's media list (each a MediaItem2 of its phone and cloud copies),
     * 4112 the same list as the quick one that the photos tab shows until the full list arrives, 12290 the people shown with the
     * shown clusters of unnamed faces as regions, 12288 the user's own albums (under 100) for the picker's tag menu,
     * 12291 the first page of the assistant's recommendation cards.
     */
    private static final lorriren.DataLoader EVENT_BUS = new lorriren.DataLoader(channels());

    private int seenFailCount;

    private static Map<Integer, Callable<?>> channels() {
        Map<Integer, Callable<?>> channels = new HashMap<>();
        channels.put(4096, () -> LibraryModel.getInstance().getMedias(media -> true));
        channels.put(4112, channels.get(4096));
        channels.put(12290, MediaRepository::loadPeopleAndRegions);
        channels.put(12288, MediaRepository::loadAlbumsByKind);
        channels.put(12291, () -> SessionStreamModel.getInstance().loadCards(null).toBlocking().first());
        return channels;
    }

    static Pair<List<Person>, List<Region2>> loadPeopleAndRegions() {
        FaceModel faceModel = ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_FACE_MODEL);
        Pair<List<Person>, List<PeopleCluster>> faces = faceModel.loadFaceList().toBlocking().first();
        List<Person> people = new ArrayList<>();
        for (Person person : faces.first) {
            if (person.enabled) {
                people.add(person);
            }
        }
        List<Region2> regions = new ArrayList<>();
        for (PeopleCluster cluster : faces.second) {
            if (cluster.visible) {
                regions.add(new Region2(cluster.clusterId, cluster.url, true));
            }
        }
        return Pair.create(people, regions);
    }

    static android.util.SparseArray<List<TagItem>> loadAlbumsByKind() {
        TagModel tagModel = ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_TAG_MODEL);
        android.util.SparseArray<List<TagItem>> albums = new android.util.SparseArray<>();
        albums.put(100, tagModel.loadAlbums(100).toBlocking().first());
        return albums;
    }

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

    /** The cloud media of this id in the user's library, or null. */
    @Nullable
    public CloudMedia getMediaItem(long mediaId) {
        LibraryModel library = LibraryModel.getInstance();
        return library == null ? null : library.queryCloudMediaById(mediaId);
    }

    @Nullable
    public lorriren.model.data.Media getMedia(long mediaId) {
        return getMediaItem(mediaId);
    }

    /** The photo file at this path as a phone media, with its picture's size; synced says whether it counts as backed up. */
    public LocalMedia findMedia(String path, boolean synced) {
        java.io.File file = new java.io.File(path);
        android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, bounds);
        LocalMedia media = new LocalMedia(0, path, file.lastModified(), file.lastModified(), "jpg", file.length(),
            file.lastModified(), 0, 0, 0, bounds.outWidth, bounds.outHeight, 0);
        media.syncState = synced ? 1 : 0;
        return media;
    }
}
