/*
 * Immutable description of one row in the stream list adapter. Each factory fixes the type and
 * fills at most one payload field, leaving the others null, so readers must check type before
 * touching stream, feedList or section.
 */
package lorriren.ui.adapter;

import lorriren.model.data.Feed;
import lorriren.model.data.StreamEntry;

import java.util.List;

public final class AbsStreamListAdapter$Item {
    //list item type
    public static final int TYPE_SECTION = 1;
    public static final int TYPE_STREAM = 2;
    public static final int TYPE_PENDING = 3;
    public static final int TYPE_DIVIDER = 4;
    public static final int TYPE_HEADER = 10;


    /**
     * getItemViewType returns this value, so it is also the RecyclerView view type that
     * onCreateViewHolder maps to a holder.
     */
    public final int type;
    public final String section;
    public final StreamEntry stream;
    public final List<Feed> feedList;

    public static AbsStreamListAdapter$Item ofSection(String section) {
        return new AbsStreamListAdapter$Item(TYPE_SECTION, null, null, section);
    }

    public static AbsStreamListAdapter$Item ofStream(StreamEntry stream) {
        return new AbsStreamListAdapter$Item(TYPE_STREAM, stream, null, null);
    }

    public static AbsStreamListAdapter$Item ofPending(List<Feed> feedList) {
        return new AbsStreamListAdapter$Item(TYPE_PENDING, null, feedList, null);
    }

    public static AbsStreamListAdapter$Item ofDivider() {
        return new AbsStreamListAdapter$Item(TYPE_DIVIDER, null, null, null);
    }

    public static AbsStreamListAdapter$Item ofHeader() { return new AbsStreamListAdapter$Item(TYPE_HEADER, null, null, null); }

    /**
     * The parameter order (stream, feedList, section) differs from the field declaration order.
     * Each factory passes its payload in the matching slot and null in the others.
     */
    private AbsStreamListAdapter$Item(int type, StreamEntry stream,  List<Feed> feedList, String section) {
        this.type = type;
        this.stream = stream;
        this.feedList = feedList;
        this.section = section;
    }
}
