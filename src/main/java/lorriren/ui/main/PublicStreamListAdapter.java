/*
 * Turns a list of stream entries and any pending feeds into the row list of the shared stream
 * adapter. Pending feeds become one block at the top, then a divider, then each entry followed by
 * its own divider. For example, two entries and one pending feed give pending, divider, stream,
 * divider, stream, divider.
 */
package lorriren.ui.main;

import android.content.Context;
import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;

import lorriren.model.data.Feed;
import lorriren.model.data.StreamEntry;
import lorriren.ui.adapter.AbsStreamListAdapter;
import lorriren.ui.adapter.AbsStreamListAdapter$Item;

import java.util.ArrayList;
import java.util.List;

public class PublicStreamListAdapter extends AbsStreamListAdapter {

    public PublicStreamListAdapter(Context context, RequestManager requestManager) {
        super(context, requestManager);
    }

    /**
     * pendingFeeds must not be null, because its size is read directly. An empty entries list
     * still produces the leading divider.
     */
    public void setItems(@NonNull List<StreamEntry> entries, List<Feed> pendingFeeds) {
        // The initial capacity is only a hint; the list grows to about twice the entry count plus
        // one or two rows.
        List<AbsStreamListAdapter$Item> items = new ArrayList<>(entries.size());
        if (pendingFeeds.size() > 0) {
            items.add(AbsStreamListAdapter$Item.ofPending(pendingFeeds));
        }
        items.add(AbsStreamListAdapter$Item.ofDivider());
        for (StreamEntry entry : entries) {
            items.add(AbsStreamListAdapter$Item.ofStream(entry));
            items.add(AbsStreamListAdapter$Item.ofDivider());
        }
        setItems(items);
    }
}
