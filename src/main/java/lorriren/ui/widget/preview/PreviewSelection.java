/*
 * Selected media keyed by MediaKey, so putting a media with an existing key replaces the entry
 * rather than adding a duplicate. Each mutating call emits the resulting size on a PublishSubject,
 * even when nothing changed, such as removing an absent key; subscribers get only counts emitted
 * after they subscribe.
 */
package lorriren.ui.widget.preview;

import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class PreviewSelection {

    private Map<MediaKey, Media> selectionMap;

    private Subject<Integer, Integer> selectionCountSignal;

    public PreviewSelection() {
        selectionMap = new HashMap<>();
        selectionCountSignal = PublishSubject.create();
    }

    public void set(Collection<Media> medias) {
        // Clears first, so the given collection replaces the selection and the count is emitted
        // once.
        this.selectionMap.clear();
        for (Media media : medias) {
            this.selectionMap.put(media.getKey(), media);
        }
        this.selectionCountSignal.onNext(size());
    }

    public void clear() {
        this.selectionMap.clear();
        this.selectionCountSignal.onNext(size());
    }

    public void put(Media media) {
        this.selectionMap.put(media.getKey(), media);
        this.selectionCountSignal.onNext(size());
    }

    public void remove(Media media) {
        this.selectionMap.remove(media.getKey());
        this.selectionCountSignal.onNext(size());
    }

    public int size() {
        return this.selectionMap.size();
    }

    public boolean isEmpty() {
        return this.selectionMap.size() == 0;
    }

    /**
     * Live HashMap views in no fixed order; they change as the selection changes.
     */
    public Collection<Media> values() {
        return this.selectionMap.values();
    }

    public Set<MediaKey> keys() {
        return this.selectionMap.keySet();
    }

    public Observable<Integer> selectionCount() {
        return selectionCountSignal;
    }

    public boolean isSelected(Media media) {
        return this.selectionMap.containsKey(media.getKey());
    }
}
