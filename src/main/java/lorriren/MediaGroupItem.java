package lorriren;

import android.content.Context;

import lorriren.model.data.TagItem;

/**
 * A cell of the album page that shows one album (a TagItem) with its cover: titled by the album's
 * name, placed by its index in a two-column grid, and, in a row of favorites, marked as the row's
 * first or last cell.
 */
public class MediaGroupItem extends AlbumListItem<TagItem> {
    private final boolean first;
    private final boolean last;
    private int index;

    public MediaGroupItem(int viewType, int spanSize, TagItem data, boolean first, boolean last) {
        super(viewType, spanSize, data);
        this.first = first;
        this.last = last;
    }

    public String getTitle(Context context) {
        return getData().album.name;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isLast() {
        return last;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
