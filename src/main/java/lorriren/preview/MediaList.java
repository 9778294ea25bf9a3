package lorriren.preview;

import android.content.ContentResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The items that a preview pages through, in the order shown. The screens make one over the
 * activity's content resolver and hand it to their {@link lorriren.preview.model.PreviewController};
 * an index outside the list has no item.
 */
public class MediaList<T> {
    private List<T> items = Collections.emptyList();

    public MediaList(ContentResolver resolver) {
    }

    /** Replaces the items with a copy of the given list (null empties it). */
    public void setItems(List<? extends T> items) {
        this.items = items == null ? Collections.<T>emptyList() : new ArrayList<T>(items);
    }

    public List<T> getItems() {
        return Collections.unmodifiableList(items);
    }

    /** The item at index, or null when index is outside the list. */
    public T get(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public int size() {
        return items.size();
    }
}
