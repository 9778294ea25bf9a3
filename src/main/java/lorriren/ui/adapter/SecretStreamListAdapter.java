/*
 * Builds the flat item list for a stream list and supplies its header view. setStreamList puts a
 * header and a divider first, then each stream followed by its own divider. For example, two
 * streams give six items: header, divider, stream, divider, stream, divider. View type 10 is
 * inflated here from the header layout; every other type goes to the base adapter.
 */
package lorriren.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;

import lorriren.model.data.StreamEntry;
import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

import tc.lorriren.R;

public class SecretStreamListAdapter extends AbsStreamListAdapter {
    public SecretStreamListAdapter(Context context, RequestManager rm) {
        super(context, rm);
    }

    /**
     * An empty list still yields the header and one divider. The whole list is handed to setItems
     * at once.
     */
    public void setStreamList(List<StreamEntry> streamList) {
        List<AbsStreamListAdapter$Item> list = new ArrayList<>();
        list.clear();
        list.add(AbsStreamListAdapter$Item.ofHeader());
        list.add(AbsStreamListAdapter$Item.ofDivider());
        for (StreamEntry stream : streamList) {
            list.add(AbsStreamListAdapter$Item.ofStream(stream));
            list.add(AbsStreamListAdapter$Item.ofDivider());
        }
        setItems(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view type 10 is the secret header
        if (viewType == 10) {
            return new HeaderViewHolder(parent);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Only inflates layout_secret_header; it has no fields or bind step.
     */
    static class HeaderViewHolder extends AbsLayoutIdRecyclerViewHolder {
        public HeaderViewHolder(ViewGroup parent) {
            super(parent, R.layout.layout_secret_header);
        }
    }
}
