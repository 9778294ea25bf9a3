package lorriren.sharedalbum.feed;

import androidx.core.util.Pair;

import lorriren.model.api.response.NSharedAlbumFeedData;
import lorriren.model.api.response.NUser;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared-album feed as FeedViewAdapter shows it: its rows (time, text, media, action bar,
 * laudators, comments) in items, each with the row type the adapter builds and the section it
 * belongs to (512 for the media rows), which findRange and replaceItems look up.
 */
public class FeedData {
    public long feedId;
    public int type;
    /** The server's record this feed was made from. */
    public NSharedAlbumFeedData extra;
    /** Seconds. */
    public long createdAt;
    public String content;
    public NUser creator;
    public boolean uploaded;
    public boolean published;
    public boolean lauded;
    public boolean collapsed;
    public int moreCount;
    public CharSequence laudators;
    public List<Object> items = new ArrayList<>();
    private final List<Integer> viewTypes = new ArrayList<>();
    private final List<Integer> sections = new ArrayList<>();

    public void add(int section, int viewType, Object item) {
        items.add(item);
        viewTypes.add(viewType);
        sections.add(section);
    }

    public int getItemViewType(int position) {
        return viewTypes.get(position);
    }

    /** First position of the section and the position after its last row; null when it has none. */
    public Pair<Integer, Integer> findRange(int section) {
        int first = sections.indexOf(section);
        if (first == -1) {
            return null;
        }
        return Pair.create(first, sections.lastIndexOf(section) + 1);
    }

    /**
     * Puts the given rows in place of the section's rows, with the row type of its first row. A
     * section that has no rows yet gets them at the end, as media tiles (8).
     */
    public void replaceItems(int section, List<?> newItems) {
        Pair<Integer, Integer> range = findRange(section);
        int start = range == null ? items.size() : range.first;
        int viewType = range == null ? 8 : viewTypes.get(start);
        if (range != null) {
            items.subList(range.first, range.second).clear();
            viewTypes.subList(range.first, range.second).clear();
            sections.subList(range.first, range.second).clear();
        }
        for (int i = 0; i < newItems.size(); i++) {
            items.add(start + i, newItems.get(i));
            viewTypes.add(start + i, viewType);
            sections.add(start + i, section);
        }
    }
}
