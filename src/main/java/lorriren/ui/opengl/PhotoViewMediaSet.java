/*
 * Backs the OpenGL photo viewer with an ordered list of media records, turning each record into a
 * GLCloudImageItem on first request and caching it by MediaKey in lookUpTable. Selection lives in
 * two places: built items sit in mediaItemSelected, while selected keys whose items are not built
 * yet wait in unHandledSelectMedia until getMediaItem creates them, and getSelectedMediaKeys
 * merges both. After a selection change, initNextPosition finds the nearest unselected position
 * and its key is kept as nextMediaKey. setSelected publishes the selected count, and
 * notifyMediaChanged bumps a changed item's version.
 */
package lorriren.ui.opengl;

import android.content.Context;
import android.media.ExifInterface;

import lorriren.App;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.media.MediaManager;
import lorriren.opengl.data.MediaItem;
import lorriren.opengl.data.MediaSet;
import lorriren.opengl.data.OpenglDownloadKit;
import lorriren.opengl.util.Path;
import lorriren.ui.bean.GLContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import rx.subjects.PublishSubject;

public class PhotoViewMediaSet<T extends Media> extends MediaSet {

    /**
     * Source records in display order; every position argument in this class indexes into this
     * list.
     */
    private List<T> mediasSave = new ArrayList<>();
    /**
     * A record only counts as selected once its MediaItem has been built and placed here.
     */
    private HashSet<MediaItem> mediaItemSelected = new HashSet<>();
    /**
     * setCloudMedias empties this cache, while clear only resets item paths and keeps the entries.
     */
    private HashMap<MediaKey, MediaItem> lookUpTable = new HashMap<>();
    // 选中操作后下一个未选中项的key
    private MediaKey nextMediaKey;
    /**
     * Emits the selected-item count after each setSelected call; keys still waiting in
     * unHandledSelectMedia are not counted.
     */
    public PublishSubject<Integer> changeSelectStateEvent = PublishSubject.create();
    /**
     * Moved into mediaItemSelected when getMediaItem first builds the matching item.
     */
    private Set<MediaKey> unHandledSelectMedia = new HashSet<>();
    /**
     * Stays -1 until initNextPosition runs with an in-range position; an out-of-range call keeps
     * the old value.
     */
    private int nextPosition = -1;

    private MediaManager mediaManager = new MediaManager();
    private OpenglDownloadKit downloadKit;
    private GLDownloadCache downloadCache;

    /*-------初始化函数---------*/
    public PhotoViewMediaSet(String name, long version, Context appContext) {
        super(Path.fromString(name), version);
        // The download kit comes from the application's "glcontext" bean, which must be a
        // GLContext.
        downloadKit = ((GLContext) App.getInstance().getBean("glcontext")).getOpenglDownloadKit();
        downloadCache = new GLDownloadCache(appContext);
    }

    /**
     * Increments the shared serial under the class lock so each changed item gets a distinct,
     * higher version.
     */
    public static synchronized long nextVersionNumber() {
        ++sVersionSerial;
        return sVersionSerial;
    }

    public void setCloudMedias(List<? extends T> medias) {
        // The list and cache are replaced together under the class lock; mediaItemSelected is left
        // as it is.
        synchronized (PhotoViewMediaSet.class) {
            mediasSave.clear();
            mediasSave.addAll(medias);
            lookUpTable.clear();
        }
    }

    @Override
    public int getMediaItemCount() {
        return mediasSave.size();
    }

    @Override
    public int getTotalMediaItemCount() {
        return mediasSave.size();
    }

    @Override
    public ArrayList<MediaItem> getMediaItem(int start, int count) {
        super.getMediaItem(start, count);
        ArrayList<MediaItem> result = new ArrayList<>();
        MediaItem el;
        if (start <= getTotalMediaItemCount()) {
            // Example: with 10 records, start 8 and count 5 visit indices 8 and 9 only; start 10
            // passes the check above but returns an empty list.
            for (int index = start; index < Math.min(start + count, getTotalMediaItemCount()); index++) {
                if (lookUpTable.containsKey(mediasSave.get(index).getKey())) {
                    el = lookUpTable.get(mediasSave.get(index).getKey());
                    result.add(el);
                } else {
                    // Built items are cached by key so later calls return the same instance, which
                    // the selection set is checked against.
                    el = GLCloudImageItem.getGLCloudImageItem(mediasSave.get(index), mediaManager, downloadKit, downloadCache);
                    result.add(el);
                    lookUpTable.put(mediasSave.get(index).getKey(), el);
                }
                // 补上尚未处理的选中状态
                if (result.size() > 0 && unHandledSelectMedia.contains(mediasSave.get(index).getKey())) {
                    mediaItemSelected.add(el);
                    unHandledSelectMedia.remove(mediasSave.get(index).getKey());
                }
            }
        }
        return result;
    }

    public void clear() {
        for (MediaKey key : lookUpTable.keySet()) {
            // The cache stays filled, so later lookups return these same objects with their paths
            // reset.
            lookUpTable.get(key).getPath().clearPath();
        }

        if (mPath != null)
            mPath.clearPath();
    }

    public T getMediaAtPosition(int position) {
        // Positions at or past the end give null; the position must not be negative.
        return position < mediasSave.size() ? mediasSave.get(position) : null;
    }

    public MediaItem getMediaItemAtPosition(int position) {
        MediaItem el = null;
        // Same lookup-or-build path as getMediaItem, but pending keys in unHandledSelectMedia are
        // not moved into the selection here.
        if (position < mediasSave.size()) {
            MediaKey key = mediasSave.get(position).getKey();
            if (lookUpTable.containsKey(key)) {
                el = lookUpTable.get(key);
            } else {
                el = GLCloudImageItem.getGLCloudImageItem(mediasSave.get(position), mediaManager, downloadKit, downloadCache);
                lookUpTable.put(key, el);
            }
        }
        return el;
    }

    @Override
    public boolean isSelected(MediaItem item) {
        if (mediaItemSelected.contains(item)) {
            return true;
        }
        return false;

    }

    @Override
    public void setSelected(MediaItem item, int position, boolean selected) {
        if (selected) {
            mediaItemSelected.add(item);
        } else if (mediaItemSelected.contains(item)) {
            mediaItemSelected.remove(item);
        }
        // The next target is searched after the selection change, so the item just selected is
        // skipped.
        this.initNextPosition(position);
        nextMediaKey = getMediaAtPosition(nextPosition).getKey();
        changeSelectStateEvent.onNext(mediaItemSelected.size());
    }

    public void refreshShowNextSelectedKey(int position) {
        // Builds the item if needed and selects it; nextMediaKey changes only if the new next
        // position holds a record, and no event is published.
        mediaItemSelected.add(getMediaItemAtPosition(position));
        this.initNextPosition(position);
        T mediaAtPosition = getMediaAtPosition(nextPosition);
        if (mediaAtPosition != null) {
            nextMediaKey = mediaAtPosition.getKey();
        }
    }


    private void initNextPosition(int selectedPosition) {
        // Out-of-range positions return early and keep the previous nextPosition.
        if (!(selectedPosition >= 0) || !(selectedPosition < getMediaItemCount())) {
            return;
        }

        // 下一个未选中
        for (int i = selectedPosition; i < this.getMediaItemCount(); ++i) {
            // Each probe goes through getMediaItemAtPosition, so the search builds and caches
            // items as it passes. Example: five records with 2, 3 and 4 selected, starting at 2,
            // the forward scan finds nothing, the backward scan checks 2 then 1, and nextPosition
            // becomes 1.
            if (!mediaItemSelected.contains(this.getMediaItemAtPosition(i))) {
                nextPosition = i;
                return;
            }
        }

        // 上一个未选中
        for (int i = selectedPosition; i >= 0; --i) {
            if (!mediaItemSelected.contains(this.getMediaItemAtPosition(i))) {
                nextPosition = i;
                return;
            }
        }

        // 默认首个
        nextPosition = 0;
    }

    public void setSelectedMedias(Set<MediaKey> keySet) {
        // Replaces the whole selection: keys with a cached item are selected at once and removed
        // through the iterator, the rest stay pending.
        mediaItemSelected.clear();
        unHandledSelectMedia.clear();
        unHandledSelectMedia.addAll(keySet);
        Iterator<MediaKey> iterator = unHandledSelectMedia.iterator();
        while (iterator.hasNext()) {
            MediaKey item = iterator.next();
            if (lookUpTable.get(item) != null) {
                mediaItemSelected.add(lookUpTable.get(item));
                iterator.remove();
            }
        }
        for (MediaKey item : keySet) {
            for (int i = 0; i < mediasSave.size(); ++i) {
                // Only the first key in the set's iteration order is used; it is matched to a
                // record by hashCode alone, and the method returns after that key whether or not a
                // match was found.
                if (mediasSave.get(i).getKey().hashCode() == item.hashCode()) {
                    initNextPosition(i);
                    nextMediaKey = getMediaAtPosition(nextPosition).getKey();
                    return;
                }
            }
            return;
        }
    }

    public void setSelectedMediasWithNowIndex(Set<MediaKey> keySet, int selectedPosition) {
        mediaItemSelected.clear();
        unHandledSelectMedia.clear();
        for (MediaKey item : keySet) {
            // Keys are resolved only through the cache. Keys whose items have not been built yet
            // wait in unHandledSelectMedia.
            if (lookUpTable.get(item) != null) {
                mediaItemSelected.add(lookUpTable.get(item));
            } else {
                unHandledSelectMedia.add(item);
            }
        }
        // Unlike setSelectedMedias, the search starts from the caller's index rather than from a
        // selected key's position.
        initNextPosition(selectedPosition);
        nextMediaKey = getMediaAtPosition(nextPosition).getKey();
    }

    public Set<MediaKey> getSelectedMediaKeys() {
        Set<MediaKey> result = new HashSet<>();
        for (MediaItem item : mediaItemSelected) {
            if (item instanceof PhotoViewMediaItem) {
                // Keys that already have a built selected item leave the pending set here, so the
                // pending keys added below are only ones with no built item.
                if (unHandledSelectMedia.contains(((PhotoViewMediaItem) item).media.getKey())) {
                    unHandledSelectMedia.remove(((PhotoViewMediaItem) item).media.getKey());
                }
                result.add(((PhotoViewMediaItem) item).media.getKey());
            }
        }
        result.addAll(unHandledSelectMedia);
        return result;
    }

    public Collection<T> getSelectionValues() {
        List<T> result = new ArrayList<>();
        for (MediaItem item : mediaItemSelected) {
            if (item instanceof PhotoViewMediaItem) {
                // Only PhotoViewMediaItem entries contribute, and pending keys are left out; media
                // is cast to T unchecked, so it must hold a record of the set's element type.
                result.add((T) ((PhotoViewMediaItem) item).media);
            }
        }
        return result;
    }

    public MediaKey getNextMediaKey() {
        return nextMediaKey;
    }

    public void clearNextMediaKey() {
        nextMediaKey = null;
    }

    public int getSelectMediaCount() {
        return mediaItemSelected.size();
    }

    public void notifyMediaChanged(lorriren.model.data.Media media) {
        // Only built GLCloudImageItem entries are updated; for anything else nothing is notified.
        MediaItem el = lookUpTable.get(media.getKey());
        if (el instanceof GLCloudImageItem) {
            ((GLCloudImageItem) el).setVersion(nextVersionNumber());
            notifyContentChanged();
        }
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public long reload() {
        return 0;
    }

    /**
     * Base for viewer items that carry their source record and a rotation in degrees taken from
     * EXIF.
     */
    public abstract static class PhotoViewMediaItem extends MediaItem {

        public Media media;
        public int degree = 0;

        public PhotoViewMediaItem(Path path, long version) {
            super(path, version);
        }


        public int initBitmapRotation(String filePath) {
            ExifInterface exif = null;
            try {
                exif = new ExifInterface(filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If the file could not be read, the exception is printed and degree keeps its
            // previous value.
            if (exif != null) {
                int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                // Only the four plain orientations map to a rotation; mirrored and transposed
                // values fall to default and give 0.
                switch (ori) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        degree = 0;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                    case ExifInterface.ORIENTATION_UNDEFINED:
                        degree = 0;
                        break;
                    default:
                        degree = 0;
                        break;
                }
            }
            return degree;
        }

        @Override
        public int getRotation() {
            // Returns the last value set by initBitmapRotation, 0 until that has been called.
            return degree;
        }

    }
}
