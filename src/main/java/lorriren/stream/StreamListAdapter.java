/*
 * Flattens its inputs into one row list for the base adapter: at most one header row holding every
 * card, at most one row holding every pending invitation, then one row per stream. Example: two
 * cards, no pending invitations and three streams give four rows.
 */
package lorriren.stream;

import android.content.Context;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

import lorriren.common.util.CollectionUtils;
import lorriren.model.data.Card;
import lorriren.model.data.Feed;
import lorriren.model.data.Pagination;
import lorriren.model.data.StreamItem;

/** The rows of the stream list: the suggestion cards, then the pending invitations, then the streams. */
public class StreamListAdapter extends AbsStreamListAdapter {

    public StreamListAdapter(Context context) {
        super(context);
    }

    public void setData(List<StreamItem> streams, List<Feed> pending, Pair<List<Card>, Pagination> cards) {
        List<ListItem> items = new ArrayList<>();
        // cards may be null or have an empty card list, and either way there is no header row;
        // streams, by contrast, is iterated directly and must not be null.
        if (cards != null && !CollectionUtils.isEmpty(cards.first)) {
            items.add(ListItem.ofHeaderCards(cards));
        }
        if (!CollectionUtils.isEmpty(pending)) {
            items.add(ListItem.ofPendingStreams(pending));
        }
        for (StreamItem stream : streams) {
            items.add(ListItem.ofStream(stream));
        }
        setItems(items);
    }
}
