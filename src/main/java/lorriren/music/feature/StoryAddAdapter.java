/*
 * Feeds the story-add grid. Position 0 is always a fixed add tile, and each later position shows
 * one entry of the resources list, offset by one. Callers fill the list through addResources or
 * addResourcesExcept, the drag helper reorders it through moveItem, and each media tile's close
 * button removes its entry through removeItem. The owner hears back through three subjects:
 * addClicks for the add tile, countChanges with the new size after adds and removals, and
 * dataChanges after moves and removals. The resources list is passed to the MosaicDecoration after
 * each add.
 */
package lorriren.music.feature;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.BeanKeys;
import lorriren.ImageLoader;
import lorriren.ServiceLocator;
import rx.subjects.PublishSubject;
import lorriren.model.LibraryModel;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Resource;
import lorriren.music.R;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.presentation.widget.mosaic.MosaicDecoration;
import lorriren.ui.widget.MediaView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StoryAddAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Emits once per tap on the add tile at position 0.
     */
    public PublishSubject<Void> addClicks = PublishSubject.create();
    /**
     * Emits resources.size() after addResources, addResourcesExcept and removeItem, but not after
     * a move, since a move keeps the count.
     */
    public PublishSubject<Integer> countChanges = PublishSubject.create();
    /**
     * Emits after moveItem and removeItem so the owner can re-read the order; adds report through
     * countChanges only.
     */
    public PublishSubject<Void> dataChanges = PublishSubject.create();

    private MosaicDecoration decoration;
    private MediaLoader mediaLoader;
    /**
     * Edge length in pixels of the square thumbnails that MediaViewHolder.bindResource loads.
     */
    private int thumbSize;
    /**
     * Holds only media entries; adapter position p maps to index p - 1 because position 0 is the
     * add tile.
     */
    private List<Resource> resources = new ArrayList<>();
    private final LibraryModel sessionLibrary;

    public StoryAddAdapter(MosaicDecoration decoration, MediaLoader mediaLoader, int thumbSize) {
        this.decoration = decoration;
        this.mediaLoader = mediaLoader;
        this.thumbSize = thumbSize;
        // Looked up once here; the cast fails at construction if the bean under that key is not a
        // LibraryModel.
        sessionLibrary = (LibraryModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_LIB_MODEL);
    }

    /**
     * 添加资源
     */
    public void addResources(List<Resource> res) {
        // When PatchProxy reports support for this call, the call is dispatched there and the body
        // below is skipped; each method with this guard follows the same pattern.
        if (PatchProxy.isSupport(new Object[]{res}, this, changeQuickRedirect, false, 5259, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{res}, this, changeQuickRedirect, false, 5259, new Class[]{List.class}, void.class);
            return;
        }
        // Appends without removing duplicates, so adding the same resource twice shows it twice.
        resources.addAll(res);
        countChanges.onNext(resources.size());
        decoration.setResources(resources);
        // A full refresh rather than a range insert, so the add tile is rebound as well.
        notifyDataSetChanged();
    }

    /**
     * 添加资源，排除已有的资源
     */
    public void addResourcesExcept(List<Resource> res, List<MediaKey> exclusions) {
        if (PatchProxy.isSupport(new Object[]{res, exclusions}, this, changeQuickRedirect, false, 5260, new Class[]{List.class, List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{res, exclusions}, this, changeQuickRedirect, false, 5260, new Class[]{List.class, List.class}, void.class);
            return;
        }

        // New items are appended first, so the exclusion pass below also strips matching entries
        // that were already in the list, not only those in res.
        resources.addAll(res);
        // Null or empty exclusions skip filtering, and the method then behaves like addResources.
        if (exclusions != null && exclusions.size() != 0) {
            for (MediaKey exclusion : exclusions) {
                // Decrementing i after each removal makes the loop also check the element that
                // slides into slot i; for example, ids [5, 5, 7] with exclusion 5 remove both 5s
                // and leave [7].
                for (int i = 0; i < resources.size(); i++) {
                    if (resources.get(i).mediaId == exclusion.getMediaId()) {
                        resources.remove(i);
                        i--;
                    }
                }
            }
        }

        countChanges.onNext(resources.size());
        decoration.setResources(resources);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so callers that modify it bypass the subjects, the
     * decoration and the notify calls.
     */
    public List<Resource> getResources() {
        return resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 5261, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 5261, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // View type 0 builds the add tile and type 1 a media tile, matching getItemViewType; any
        // other type yields null.
        switch (i) {
            case 0:
                return new AddViewHolder(viewGroup);
            case 1:
                return new MediaViewHolder(viewGroup);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, 5262, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, 5262, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, void.class);
            return;
        }
        // Only media tiles need binding, because the add tile's listener is set once in its
        // constructor. With three resources, position 2 binds resources.get(1).
        switch (getItemViewType(i)) {
            case 1:
                ((MediaViewHolder) viewHolder).bindResource(resources.get(i - 1));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position: 0 for the add tile, 1 for everything else.
        switch (position) {
            case 0:
                return 0;
            default:
                return 1;
        }
    }

    @Override
    public int getItemCount() {
        // One more than the resource count, to make room for the add tile; an empty list still
        // shows one item.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5263, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5263, new Class[0], Integer.TYPE)).intValue() : resources.size() + 1;
    }

    public boolean moveItem(int fromPosition, int toPosition) {
        if (PatchProxy.isSupport(new Object[]{new Integer(fromPosition), new Integer(toPosition)}, this, changeQuickRedirect, false, 5264, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(fromPosition), new Integer(toPosition)}, this, changeQuickRedirect, false, 5264, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Positions are adapter positions, so resources start at 1. A drop onto position 0 is
        // refused, so no media can move in front of the add tile.
        if (toPosition == 0) {
            return false;
        }

        // Moves the entry one slot at a time with adjacent swaps, shifting the entries in between.
        // From 1 to 3 it swaps indexes (0,1) then (1,2), so index 0 ends at index 2; from 3 to 1
        // it swaps (2,1) then (1,0). Equal positions run no swaps but still notify.
        if (fromPosition< toPosition) {
            for (int i = fromPosition; i< toPosition; i++) {
                Collections.swap(resources, i - 1, i);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(resources, i - 1, i - 2);
            }
        }

        dataChanges.onNext(null);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public void removeItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5265, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5265, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Position 0 is the add tile and is never removed.
        if (position == 0) {
            return;
        }

        // Converts to a list index; a holder with no adapter position (-1) becomes -2 and is
        // dropped by the range check.
        position--;
        if (position< 0 || position>= resources.size()) {
            return;
        }

        resources.remove(position);
        countChanges.onNext(resources.size());
        dataChanges.onNext(null);
        // Adds the tile offset back so RecyclerView gets the adapter position.
        notifyItemRemoved(position + 1);
    }

    /**
     * Add tile; as an inner class it can emit on the adapter's addClicks.
     */
    public class AddViewHolder extends BaseViewHolder {

        public AddViewHolder(ViewGroup viewGroup) {
            super(viewGroup, R.layout.item_story_add);
            View.OnClickListener listener = this::onAddClick;
            this.itemView.setOnClickListener(listener);
        }

         final void onAddClick(View view) {
            addClicks.onNext(null);
        }
    }

    /**
     * Media tile with a close button. As an inner class it uses the adapter's thumbSize,
     * mediaLoader, sessionLibrary and removeItem. ButterKnife wires mediaView and the close tap
     * through StoryAddAdapter$MediaViewHolder_ViewBinding.
     */
    public class MediaViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        @BindView(R.id.media)
        public MediaView mediaView;

        public MediaViewHolder(ViewGroup viewGroup) {
            super(viewGroup, R.layout.item_story_media);
            ButterKnife.bind(this, this.itemView);
        }

        @OnClick(R.id.close)
        public void onCloseClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5267, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5267, new Class[0], Void.TYPE);
                return;
            }

            // Reads the position at tap time, so a tile that was dragged after binding still
            // removes its current entry.
            int index = getAdapterPosition();
            removeItem(index);
        }

        public void bindResource(Resource res) {
            if (PatchProxy.isSupport(new Object[]{res}, this, changeQuickRedirect, false, 5268, new Class[]{Resource.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{res}, this, changeQuickRedirect, false, 5268, new Class[]{Resource.class}, Void.TYPE);
                return;
            }

            // A non-empty url selects loading thumbUrl as a thumbSize square. Otherwise, a media
            // resource is resolved by mediaId from the session library. A resource matching
            // neither case leaves mediaView untouched.
            if (!TextUtils.isEmpty(res.url)) {
                ImageLoader.load(itemView.getContext(), res.thumbUrl, ImageLoader.options()
                        .thumbnail()
                        .size(thumbSize, thumbSize), mediaView);
            } else if (res.isMedia()) {
                mediaView.bindMedia(mediaLoader, sessionLibrary.getMedia(res.mediaId));
            }
        }
    }

}
