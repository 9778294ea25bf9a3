/*
 * Shows stream entries in a RecyclerView by turning them into a flat list of typed rows, and that
 * row list drives the view type, count and binding. update stores the entries and rebuilds the
 * rows. Past 5000 entries only the first 5000 appear, followed by an expand row; clicking it sets
 * expandFavorite and rebuilds with every entry. Taps on stream rows are pushed into a subject that
 * callers subscribe to through clickStreamEvent. update must run before any rebuild, because the
 * rows are derived from the stored entry list.
 */
package lorriren.ui.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.model.data.StreamEntry;
import lorriren.model.media.MediaLoader;
import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class SelectStreamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row cap while collapsed. With 6000 entries the list holds 5000 stream rows plus one expand
     * row, 5001 in total; with 3 entries it holds 3 rows and no expand row.
     */
    private static final int COLLAPSE_FAVORITE_SIZE = 5000;
    private final Context context;
    private final MediaLoader mediaLoader;
    private final RequestManager requestManager;
    private List<Item> items = new ArrayList<>();
    /**
     * Emits the entry of each tapped stream row; a PublishSubject reaches only the subscribers
     * present at the moment of the tap.
     */
    PublishSubject<StreamEntry> clickStreamSubject = PublishSubject.create();
    private List<StreamEntry> streamList;
    /**
     * Starts collapsed, and within this class it only ever becomes true, from the expand row's
     * click.
     */
    boolean expandFavorite = false;

    public SelectStreamAdapter(Context context, RequestManager requestManager) {
        this.context = context;
        mediaLoader = new MediaLoader(context);
        this.requestManager = requestManager;
    }

    public void update(@NonNull List<StreamEntry> streamList) {
        // The unmodifiable wrapper is a read-only view, so later changes to the caller's list
        // still show through at the next rebuild.
        this.streamList = Collections.unmodifiableList(streamList);
        populateItems();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AbsLayoutIdRecyclerViewHolder holder;
        // The type numbers come from Item.type through getItemViewType; any type outside these
        // four, such as ITEM_EXPAND_UNFAVORITE, throws.
        if (viewType == Item.ITEM_TYPE_STREAM) {
            holder = new SelectStreamViewHolder(parent);
        } else if (viewType == Item.ITEM_TYPE_SECTION) {
            holder = new SelectStreamSectionViewHolder(parent);
        } else if (viewType == Item.ITEM_EXPAND_FAVORITE) {
            holder = new SelectStreamExpandFavoriteViewHolder(parent);
        } else if (viewType == Item.ITEM_SECTION_DIVIDER) {
            holder = new SelectStreamSectionDividerViewHolder(parent);
        } else {
            throw new IllegalArgumentException("unknown view type of " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SelectStreamViewHolder) {
            // Held as final so the listener set below sends the entry of this binding; rebinding a
            // recycled holder replaces the listener.
            final StreamEntry stream = items.get(position).stream;
            ((SelectStreamViewHolder) holder).bind(context, mediaLoader, requestManager, stream);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickStreamSubject.onNext(stream);
                }
            });
        } else if (holder instanceof SelectStreamSectionViewHolder) {
            ((SelectStreamSectionViewHolder) holder).bind(items.get(position));
        } else if (holder instanceof SelectStreamExpandFavoriteViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the flag before rebuilding makes populateItems take the uncapped
                    // branch. The expand row then disappears, since only the collapsed branch adds
                    // it.
                    expandFavorite = true;
                    populateItems();
                }
            });
        }
    }

    public Observable<StreamEntry> clickStreamEvent() {
        // Exposed as an Observable, so the signature gives callers only the subscribe side.
        return clickStreamSubject;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    final void populateItems() {
        // Rows are rebuilt from scratch on each call, and notifyDataSetChanged at the end redraws
        // every row rather than animating changes.
        items.clear();
        if (expandFavorite) {
            for (StreamEntry entry : streamList) {
                items.add(Item.ofStream(entry));
            }
        } else {
            // Math.min keeps the loop inside the list when it has fewer entries than the cap.
            for (int i = 0; i < Math.min(COLLAPSE_FAVORITE_SIZE, streamList.size()); i++) {
                StreamEntry entry = streamList.get(i);
                items.add(Item.ofStream(entry));
            }

            // too many streams: show only the first ones plus an expand entry
            if (streamList.size() > COLLAPSE_FAVORITE_SIZE) {
                items.add(Item.ofExpandFavorite());
            }
        }

        notifyDataSetChanged();
    }

    /**
     * One row of the list. type picks the view holder, stream is set only for stream rows and
     * section only for section rows; the constructor is private, so rows are made only through the
     * factories.
     */
    static final class Item {

        static final int ITEM_TYPE_SECTION = 1;
        static final int ITEM_TYPE_STREAM = 2;
        static final int ITEM_EXPAND_FAVORITE = 3;
        static final int ITEM_EXPAND_UNFAVORITE = 4;
        static final int ITEM_SECTION_DIVIDER = 5;
        public final int type;
        public final StreamEntry stream;
        public final String section;

        public static Item ofStream(StreamEntry stream) {
            return new Item(Item.ITEM_TYPE_STREAM, stream, null);
        }

        public static Item ofSection(String section) {
            return new Item(Item.ITEM_TYPE_SECTION, null, section);
        }

        public static Item ofExpandFavorite() {
            return new Item(ITEM_EXPAND_FAVORITE, null, null);
        }

        public static Item ofExpandUnfavorite() {
            return new Item(ITEM_EXPAND_UNFAVORITE, null, null);
        }

        public static Item ofSectionDivider() {
            return new Item(ITEM_SECTION_DIVIDER, null, null);
        }

        private Item(int type, StreamEntry stream, String section) {
            this.type = type;
            this.stream = stream;
            this.section = section;
        }
    }

    static class SelectStreamExpandFavoriteViewHolder extends AbsLayoutIdRecyclerViewHolder {
        SelectStreamExpandFavoriteViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_stream_expand);
            ButterKnife.bind(this, itemView);
        }
    }

    static class SelectStreamSectionDividerViewHolder extends AbsLayoutIdRecyclerViewHolder {
        SelectStreamSectionDividerViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_stream_section_divider);
        }
    }

    static class SelectStreamSectionViewHolder extends AbsLayoutIdRecyclerViewHolder {
        TextView section;

        SelectStreamSectionViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_stream_section);
            // The layout's root view is itself the TextView, so this cast fails if that root
            // becomes another kind of view.
            section = (TextView) itemView;
        }

        void bind(Item item) {
            section.setText(item.section);
        }
    }

    static class SelectStreamViewHolder extends AbsLayoutIdRecyclerViewHolder {
      @Bind(R.id.name)
      TextView title;

      @Bind(R.id.image)
      ImageView image;

      SelectStreamViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_select_stream);
        ButterKnife.bind(this, itemView);
      }

      void bind(Context context, MediaLoader mediaLoader, RequestManager requestManager, StreamEntry entry) {
        title.setText(entry.stream.name);
        // The cover thumbnail is requested at the pixel size of the stream_cover_size dimension
        // for the current resources.
        int size = context.getResources().getDimensionPixelOffset(R.dimen.stream_cover_size);
        mediaLoader.loadStreamCoverThumb(requestManager, entry.covers, image, size);
      }
    }
}
