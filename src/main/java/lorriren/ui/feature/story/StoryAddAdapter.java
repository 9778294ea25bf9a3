/*
 * Feeds a story grid whose first cell is always an add tile, with the resources list in the
 * remaining cells, so adapter position p maps to resources index p - 1. Adding, removing and
 * reordering edit resources in place and report through the public subjects. countChanges carries
 * the new size, itemsChanged fires on removal and reorder, and addClicks fires when the add tile
 * is tapped. addResources also hands the list to the MosaicLayout before the grid refreshes.
 */
package lorriren.ui.feature.story;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.R;
import lorriren.model.LibModel;
import lorriren.model.data.Resource;
import lorriren.presentation.ServiceLocator;
import lorriren.ImageLoader;
import lorriren.presentation.media.display.MosaicContext;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.presentation.widget.mosaic.MosaicLayout;
import lorriren.ui.widget.MediaView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StoryAddAdapter extends RecyclerView.Adapter {
    public rx.subjects.PublishSubject<Void> addClicks = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Integer> countChanges = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> itemsChanged = rx.subjects.PublishSubject.create();

    private MosaicContext presenter;
    private MosaicLayout layout;
    private int thumbSize;
    private List<Resource> resources = new ArrayList<>();
    /**
     * Looked up from ServiceLocator under the key "session_lib_model" and used only to resolve
     * media ids when a cell is bound.
     */
    private final LibModel sessionModel;

    public StoryAddAdapter(MosaicLayout layout, MosaicContext media, int thumbSize) {
        this.layout = layout;
        this.presenter = media;
        this.thumbSize = thumbSize;

        sessionModel = (LibModel) ServiceLocator.getInstance().get("session_lib_model");
    }

    /**
     * Appends rather than replaces; the count is emitted and the layout updated before the full
     * refresh. Example: with 2 resources, adding 3 emits 5 and the grid then shows 6 cells, the
     * add tile included.
     */
    public void addResources(List<Resource> items) {
        resources.addAll(items);
        countChanges.onNext(resources.size());
        layout.setItems(resources);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so callers see later moves and removals, and any change they make
     * skips the adapter's notifications.
     */
    public List<Resource> getResources() {
        return resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // viewType only comes from getItemViewType, so 0 and 1 are the only cases.
        switch (viewType) {
            case 0:
                holder = new AddViewHolder(parent);
                break;
            case 1:
                holder = new MediaViewHolder(parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                // position 0 is the add tile, so resources are shifted by one
                MediaViewHolder vh = (MediaViewHolder) holder;
                vh.bind(resources.get(position - 1));
                break;
        }
    }

    /**
     * Position 0 is the add tile (type 0); every other position is a media cell (type 1).
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        switch (position) {
            case 0: type = 0; break;
            default: type = 1;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // The extra cell is the add tile, so an empty list still shows one cell.
        return resources.size() + 1;
    }

    public class AddViewHolder extends BaseViewHolder {

        public AddViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_story_add);
            itemView.setOnClickListener(this::onClick);
        }

        void onClick(View view) {
            addClicks.onNext(null);
        }
    }

    public class MediaViewHolder extends BaseViewHolder {
        @BindView(R.id.media)
        public MediaView mediaView;

        public MediaViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_story_media);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.close})
        public void onCloseClick() {
            removeItem(e());
        }

        /**
         * A non-empty url selects the image path, which loads thumbUrl resized to a thumbSize
         * square. Otherwise a media resource is resolved by mediaId through the session model. A
         * resource matching neither case leaves the view as it was.
         */
        public void bind(Resource resource) {
            if (!TextUtils.isEmpty(resource.url)) {
                ImageLoader.load(itemView.getContext(), resource.thumbUrl,
                        ImageLoader.options().withContext(itemView.getContext()).resize(thumbSize, thumbSize),
                        mediaView);
            } else if (resource.isMedia()) {
                mediaView.setMedia(presenter, sessionModel.getMedia(resource.mediaId));
            }
        }
    }

    /**
     * Any drop onto position 0 is refused so the add tile stays first. Adjacent swaps on resources
     * indices (adapter position minus one) walk the item to its target. Moving from 2 to 4 swaps
     * indices 1,2 then 2,3, so the item at index 1 ends at index 3, which is position 4. Moving
     * from 4 to 2 swaps indices 3,2 then 2,1.
     */
    public boolean moveItem(int fromPosition, int toPosition) {
        if (toPosition == 0) {
            return false;
        }

        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(resources, (i - 1), (i));
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(resources, (i - 1), (i - 2));
            }
        }

        itemsChanged.a_(null);
        a(fromPosition, toPosition);
        return true;
    }

    /**
     * Position 0 is the add tile and is ignored. The resource index is pos - 1, clamped into the
     * list, so pos 3 removes index 2.
     */
    public void removeItem(int pos) {
        if (pos <= 0) {
            return;
        }

        resources.remove(Math.min(resources.size() - 1, Math.max(0, pos - 1)));
        countChanges.onNext(resources.size());
        itemsChanged.a_(null);
        e(pos);
    }
}
