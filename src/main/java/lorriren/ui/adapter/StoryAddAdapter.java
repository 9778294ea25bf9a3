/*
 * Backs a grid for picking story media, where adapter position 0 is always an add tile and each
 * later position shows one Resource. Loading, appending, drag reordering and removal all edit the
 * resource list and notify the RecyclerView. Three subjects report to the host: add-tile taps, the
 * new count, and order or removal changes. The view holders reach back into the adapter for its
 * loader, request manager, width and model, and the close button calls removeItem with the
 * holder's own position.
 */
package lorriren.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.RequestManager;
import com.squareup.picasso.Picasso;

import lorriren.App;
import lorriren.model.LibModel;
import lorriren.model.data.Resource;
import lorriren.model.media.MediaLoader;
import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;
import lorriren.ui.widget.MediaView;
import lorriren.ui.widget.mosaic.GridItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class StoryAddAdapter extends RecyclerView.Adapter {
    private static final int TYPE_ADD = 0;
    private static final int TYPE_MEDIA = 1;
    /**
     * Void subjects carry no value, so these emit null.
     */
    public PublishSubject<Void> pickClickEvent = PublishSubject.create();
    public PublishSubject<Integer> countEvent = PublishSubject.create();
    public PublishSubject<Void> changedEvent = PublishSubject.create();
    MediaLoader loader;
    RequestManager requestManager;
    int width;
    private List<Resource> resources = new ArrayList<>();
    private GridItemDecoration decoration;
    /**
     * Looked up on the App instance under the session_lib_model key and used to turn a Resource
     * into a media object for thumbnail loading.
     */
    final LibModel libModel;

    public StoryAddAdapter(GridItemDecoration decoration, MediaLoader loader, RequestManager requestManager, int width) {
        this.decoration = decoration;
        this.loader = loader;
        this.requestManager = requestManager;
        this.width = width;

        libModel = (LibModel) App.getInstance().getBean("session_lib_model");
    }

    public void setMediaList(List<Resource> resources) {
        // Clearing and refilling keeps the same list object, which is the one getResourceList
        // returns.
        this.resources.clear();
        this.resources.addAll(resources);
        // setMediaList and addResourceList report the count and refresh the grid decoration, but
        // they do not emit changedEvent.
        countEvent.onNext(this.resources.size());
        decoration.updateItems(this.resources);
        notifyDataSetChanged();
    }

    public void addResourceList(List<Resource> newResources) {
        resources.addAll(newResources);
        countEvent.onNext(this.resources.size());
        decoration.updateItems(this.resources);
        notifyDataSetChanged();
    }

    public List<Resource> getResourceList() {
        return resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ADD:
                return new MediaAddViewHolder(this, parent);
            case TYPE_MEDIA:
                return new MediaViewHolder(this, parent);
        }

        return null;
    }

    // position 0 is the add button, so resources are offset by one
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_MEDIA:
                ((MediaViewHolder) holder).update(resources.get(position - 1));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return TYPE_ADD;
            default:
                return TYPE_MEDIA;
        }
    }

    @Override
    public int getItemCount() {
        // One more than the resource count to make room for the add tile, so an empty list still
        // shows one row.
        return resources.size() + 1;
    }

    public boolean onItemMove(int fromPosition, int toPositon) {
        // Dropping onto position 0 is refused so the add tile stays first.
        if (toPositon == 0) return false;

        // Swaps walk the item one step at a time with the offset of one applied. Moving from 1 to
        // 3 swaps indices 0,1 then 1,2, taking the resource at index 0 to index 2; moving from 3
        // to 1 swaps 2,1 then 1,0.
        if (fromPosition < toPositon) {
            for (int i = fromPosition; i < toPositon; i++) {
                Collections.swap(resources, i-1, i);
            }
        } else {
            for (int i = fromPosition; i > toPositon; i--) {
                Collections.swap(resources, i-1, i-2);
            }
        }
        changedEvent.onNext(null);
        notifyItemMoved(fromPosition, toPositon);
        return true;
    }

    public void removeItem(int position) {
        // Position 0 is the add tile, and NO_POSITION means the holder is no longer tied to an
        // adapter position; both are ignored.
        if (position == 0 || position == RecyclerView.NO_POSITION) return;

        resources.remove(position-1);
        countEvent.onNext(resources.size());
        changedEvent.onNext(null);
        notifyItemRemoved(position);
    }

    public static class MediaAddViewHolder extends AbsLayoutIdRecyclerViewHolder {
        final StoryAddAdapter adapter;

        public MediaAddViewHolder(final StoryAddAdapter adapter, ViewGroup parent) {
            super(parent, R.layout.item_story_add);
            this.adapter = adapter;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.pickClickEvent.onNext(null);
                }
            });
        }
    }

    public static class MediaViewHolder extends AbsLayoutIdRecyclerViewHolder {
        final StoryAddAdapter adapter;
        @Bind(R.id.media) public MediaView mediaView;

        @OnClick(R.id.close)
        public void onCloseClick() {
            // getAdapterPosition gives the current position after earlier moves and removals, not
            // the position at bind time.
            adapter.removeItem(getAdapterPosition());
        }

        public MediaViewHolder(final StoryAddAdapter adapter, ViewGroup parent) {
            super(parent, R.layout.item_story_media);
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);
        }

        public void update(Resource resource) {
            // A non-empty thumbUrl takes priority and is loaded with Picasso as a centre-cropped
            // square, width by width. Otherwise media resources go through the MediaLoader, and
            // anything else loads nothing.
            if (!TextUtils.isEmpty(resource.thumbUrl)) {
                Picasso.with(itemView.getContext())
                        .load(resource.thumbUrl).resize(adapter.width, adapter.width).centerCrop()
                        .into(mediaView);
            } else if (resource.isMedia()) {
                adapter.loader.loadMediaThumb(adapter.requestManager, Resource.toMedia(adapter.libModel, resource), mediaView, adapter.width);
            }
        }
    }
}
