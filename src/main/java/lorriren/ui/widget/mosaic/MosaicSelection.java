/*
 * Tracks which media items and which whole sections are selected in the mosaic, and publishes the
 * selected count plus select-all and select-none events through Rx subjects. setSectionList must
 * supply the section layout first, because set, add, setAll and findSection only see items held in
 * sectionMap. Item selection lives in selectedMediaMap keyed by MediaKey, and selectedSection
 * holds the sections whose items are all selected. After a change the new size() is pushed to
 * selectionCount, so observers always see the current item count.
 */
package lorriren.ui.widget.mosaic;

import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.ui.data.media.SectionHeader;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class MosaicSelection {
    /**
     * Selected media by key; its size is the selection count, and keys() and values() hand out
     * views of it.
     */
    private Map<MediaKey, Media> selectedMediaMap = new HashMap<>();
    /**
     * A BehaviorSubject seeded with 0, so a new subscriber gets the latest count at once.
     */
    private Subject<Integer, Integer> selectionCount = BehaviorSubject.create(0);

    /**
     * These emit only from setAll and setNone respectively; clear() empties the selection without
     * either event.
     */
    private PublishSubject<Void> selectAll = PublishSubject.create();
    private PublishSubject<Void> selectNone = PublishSubject.create();

    /**
     * Section layout from the last setSectionList call, mapping each header to its media list.
     */
    private Map<SectionHeader, List<Media>> sectionMap = new HashMap<>();

    /**
     * Sections whose every item is selected; its entries are a subset of sectionMap's and hold the
     * same list objects.
     */
    private Map<SectionHeader, List<Media>> selectedSection = new HashMap<>();

    /**
     * Replaces the layout, then re-applies the current keys through set(). Keys with no media in
     * the new sections drop out, and kept entries now point at the new Media objects. The keys are
     * copied into a HashSet first because set() clears selectedMediaMap, which would also empty
     * its live keySet view mid-call.
     */
    public void setSectionList(List<MediaSection> sectionList) {
        sectionMap.clear();
        for (MediaSection section : sectionList) {
            sectionMap.put(section.header, section.items);
        }
        set(new HashSet<>(selectedMediaMap.keySet()));
    }

    /**
     * Replaces the whole selection with the media in sectionMap whose keys are in keys; keys
     * without a matching item are ignored, and a null set leaves everything cleared. A section is
     * marked when none of its items is missing, so a section with an empty list is marked too.
     */
    public void set(Set<MediaKey> keys) {
        selectedMediaMap.clear();
        selectedSection.clear();
        if (keys != null) {
            for (SectionHeader header : sectionMap.keySet()) {
                List<Media> list = sectionMap.get(header);
                boolean isSectionSelected = true;
                for (Media media : list) {
                    if (keys.contains(media.getKey())) {
                        selectedMediaMap.put(media.getKey(), media);
                    } else {
                        isSectionSelected = false;
                    }
                }
                if (isSectionSelected) {
                    selectedSection.put(header, sectionMap.get(header));
                }
            }
        }
        selectionCount.onNext(size());
    }

    /**
     * Like set() but keeps what is already selected. A section is marked here only when all of its
     * items end up selected.
     */
    public void add(Set<MediaKey> keys) {
        // Example: with section A holding items 1 and 2 and item 1 already selected, add({2})
        // selects item 2 and then marks A, because the missing-item check also counts earlier
        // selections.
        if (keys != null) {
            for (SectionHeader header : sectionMap.keySet()) {
                List<Media> list = sectionMap.get(header);
                boolean isSectionSelected = true;
                for (Media media : list) {
                    if (keys.contains(media.getKey())) {
                        selectedMediaMap.put(media.getKey(), media);
                    } else if (!selectedMediaMap.containsKey(media.getKey())) {
                        isSectionSelected = false;
                    }
                }
                if (isSectionSelected) {
                    selectedSection.put(header, sectionMap.get(header));
                }
            }
        }
        selectionCount.onNext(size());
    }

    // tip: 全选
    public void setAll() {
        selectedMediaMap.clear();
        selectedSection.clear();
        for (Map.Entry<SectionHeader, List<Media>> entry : this.sectionMap.entrySet()) {
            for (Media media : entry.getValue()) {
                selectedMediaMap.put(media.getKey(), media);
            }
            selectedSection.put(entry.getKey(), entry.getValue());
        }
        selectionCount.onNext(size());
        selectAll.onNext(null);
    }

    /**
     * Empties both maps and emits 0 followed by a selectNone event; clear() does the same without
     * the event.
     */
    public void setNone() {
        selectedMediaMap.clear();
        selectedSection.clear();
        selectionCount.onNext(size());
        selectNone.onNext(null);
    }

    /**
     * Live view of the selected keys: later changes show through it, which is why setSectionList
     * copies it before calling set().
     */
    public Set<MediaKey> keys() {
        return selectedMediaMap.keySet();
    }

    public Collection<Media> values() {
        return selectedMediaMap.values();
    }

    public boolean isSelected(Media media) {
        return selectedMediaMap.containsKey(media.getKey());
    }

    /**
     * Selects one item even if it belongs to no known section. When its section is found, the
     * section is marked once all of that section's items are selected; the scan stops at the first
     * unselected item.
     */
    public void put(Media media) {
        selectedMediaMap.put(media.getKey(), media);
        SectionHeader header = findSection(media);
        if (header != null) {
            List<Media> list = sectionMap.get(header);
            boolean isSectionSelected = true;
            for (Media m : list) {
                if (!selectedMediaMap.containsKey(m.getKey())) {
                    isSectionSelected = false;
                    break;
                }
            }
            if (isSectionSelected) {
                selectedSection.put(header, sectionMap.get(header));
            }
        }
        selectionCount.onNext(size());
    }

    /**
     * Any removal means the owning section is no longer complete, so its mark is dropped without
     * rescanning.
     */
    public void remove(Media media) {
        selectedMediaMap.remove(media.getKey());
        SectionHeader header = findSection(media);
        if (header != null) {
            selectedSection.remove(header);
        }
        selectionCount.onNext(size());
    }

    /**
     * Works like remove(Media) for each item, but emits the count only once, at the end.
     */
    public void remove(List<Media> list) {
        for (Media media : list) {
            selectedMediaMap.remove(media.getKey());
            SectionHeader header = findSection(media);
            if (header != null) {
                selectedSection.remove(header);
            }
        }
        selectionCount.onNext(size());
    }

    public void toggle(Media media) {
        if (isSelected(media)) {
            remove(media);
        } else {
            put(media);
        }
    }

    public boolean isSelected(SectionHeader key) {
        return selectedSection.containsKey(key);
    }

    /**
     * Selects all items of a known section. An unknown header changes nothing and emits no count.
     */
    public void put(SectionHeader key) {
        List<Media> section = sectionMap.get(key);
        if (section != null) {
            selectedSection.put(key, section);
            for (Media m : section) {
                this.selectedMediaMap.put(m.getKey(), m);
            }
            selectionCount.onNext(size());
        }
    }

    public void remove(SectionHeader key) {
        List<Media> section = sectionMap.get(key);
        if (section != null) {
            selectedSection.remove(key);
            for (Media m : section) {
                this.selectedMediaMap.remove(m.getKey());
            }
            selectionCount.onNext(size());
        }
    }

    public void toggle(SectionHeader key) {
        if (isSelected(key)) {
            remove(key);
        } else {
            put(key);
        }
    }

    public void clear() {
        selectedMediaMap.clear();
        selectedSection.clear();
        selectionCount.onNext(size());
    }

    public int size() {
        return selectedMediaMap.size();
    }

    public Observable<Integer> selectionCount() {
        return selectionCount;
    }

    public Observable<Void> selectAll() {
        return selectAll;
    }

    public Observable<Void> selectNone() {
        return selectNone;
    }

    /**
     * Linear scan over all sections for the item's key, so each call costs the total item count.
     * If a key occurs in more than one section, the header returned depends on HashMap iteration
     * order; null means the item is in no section.
     */
    private SectionHeader findSection(Media media) {
        for (SectionHeader header : sectionMap.keySet()) {
            List<Media> list = sectionMap.get(header);
            for (Media m : list) {
                if (m.getKey().equals(media.getKey())) {
                    return header;
                }
            }
        }
        return null;
    }
}
