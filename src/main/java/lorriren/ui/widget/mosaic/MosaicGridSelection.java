/*
 * Tracks selected media by MediaKey and publishes the selection size. Each mutating call (set,
 * put, remove, clear) emits the new size on a BehaviorSubject seeded with 0, so a new subscriber
 * first receives the latest count. keys and values return the map's live views rather than copies.
 */
package lorriren.ui.widget.mosaic;

import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.Subject;

public class MosaicGridSelection {
    /**
     * Keyed by getKey, so two media with equal keys count once and the later put replaces the
     * stored instance.
     */
    private Map<MediaKey, Media> selectedMediaMap = new HashMap<>();
    private Subject<Integer, Integer> selectionCount = BehaviorSubject.create(0);

    public void set(Collection<? extends Media> c) {
        selectedMediaMap.clear();
        if (c != null) {
            for (Media m : c) {
                selectedMediaMap.put(m.getKey(), m);
            }
        }
        // Emits even when the size has not changed, so observers can see repeated values.
        selectionCount.onNext(this.size());
    }

    public Set<MediaKey> keys() {
        return selectedMediaMap.keySet();
    }

    public Collection<Media> values() {
        return selectedMediaMap.values();
    }

    public boolean isSelected(final Media media) {
        return selectedMediaMap.containsKey(media.getKey());
    }

    public void put(final Media media) {
        selectedMediaMap.put(media.getKey(), media);
        selectionCount.onNext(this.size());
    }

    public void remove(final Media media) {
        selectedMediaMap.remove(media.getKey());
        selectionCount.onNext(this.size());
    }

    public void toggle(final Media media) {
        if (isSelected(media)) {
            // A toggle emits exactly one count, through either remove or put.
            remove(media);
        } else {
            put(media);
        }
    }

    public void clear() {
        selectedMediaMap.clear();
        selectionCount.onNext(this.size());
    }

    public int size() {
        return selectedMediaMap.size();
    }

    public Observable<Integer> selectionCount() {
        return this.selectionCount;
    }
}
