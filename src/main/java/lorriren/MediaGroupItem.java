package lorriren;

import android.content.Context;

import lorriren.model.data.TagItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A cell of the album page that shows one album (a TagItem) with its cover: titled by the album's
 * name, placed by its index in a two-column grid, and, in a row of favorites, marked as the row's
 * first or last cell. Personal albums sort by name.
 */
public class MediaGroupItem extends AlbumListItem<TagItem> implements Comparable<MediaGroupItem> {
    private final boolean first;
    private final boolean last;
    private int index;

    public MediaGroupItem(int viewType, int spanSize, TagItem data, boolean first, boolean last) {
        super(viewType, spanSize, data);
        this.first = first;
        this.last = last;
    }

    /** A one-column cell for each album, all placed at position. */
    public static List<MediaGroupItem> createGroups(Context context, List<TagItem> tags, int position) {
        List<MediaGroupItem> groups = new ArrayList<>(tags.size());
        for (int i = 0; i < tags.size(); i++) {
            MediaGroupItem group = new MediaGroupItem(AlbumItemFactory.TYPE_MEDIA_GROUP, 1, tags.get(i), i == 0, i == tags.size() - 1);
            group.setPosition(position);
            groups.add(group);
        }
        return groups;
    }

    @Override
    public int compareTo(MediaGroupItem other) {
        return String.valueOf(getData().album.name).compareToIgnoreCase(String.valueOf(other.getData().album.name));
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
