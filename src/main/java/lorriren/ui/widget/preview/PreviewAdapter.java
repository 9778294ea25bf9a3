/*
 * Pager adapter that builds one preview page per media item, loading it into a MediaDetailView
 * and, in choice-capable modes, wiring a checkbox and drag gestures to a shared PreviewSelection.
 * Taps on a page and forwarded drag events are published through Rx subjects, while selection
 * changes surface as a count stream. Because getItemPosition returns POSITION_NONE, each
 * notifyDataSetChanged from setMediaList or setSelection rebuilds the pages, which is how
 * checkboxes pick up the current selection. Pages are tagged with their position so loadOriginal
 * and PreviewPager can find the current one.
 */
package lorriren.ui.widget.preview;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;

import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.media.MediaLoader;
import lorriren.ui.view.ViewMode;
import lorriren.ui.view.ViewState;
import lorriren.ui.widget.preview.MediaDetailView.OnTapPlayListener;
import lorriren.ui.widget.preview.PreviewFrameLayout.DragEvent;
import lorriren.util.MediaPlayUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

import solid.ui.widget.photoview.PhotoViewAttacher.OnViewTapListener;

import tc.lorriren.R;

public class PreviewAdapter  extends PagerAdapter {
    final Context context;
    private final ViewMode mode;
    private MediaLoader mediaLoader;
    private List<Media> mediaList;
    private RequestManager requestManager;
    private ViewState state;
    private PreviewSelection selection;

    /**
     * Read only when a page is instantiated, so a change affects pages created afterwards, not
     * pages already shown.
     */
    private boolean isOverlayVisible = false;

    /**
     * True only until the first page is instantiated; that page alone is loaded with isFirstLoad
     * set.
     */
    private boolean isFirstLoad = true;

    private boolean isDragEventEnable = true;

    /**
     * Fires on a click on the page root or a tap on the photo outside the play icon; the payload
     * carries no data.
     */
    PublishSubject<Object> tapEvent = PublishSubject.create();
    PublishSubject<DragEvent> dragEvent = PublishSubject.create();

    public PreviewAdapter(Context context, RequestManager requestManager, ViewMode mode) {
        this.context = context;
        this.mode = mode;
        this.requestManager = requestManager;
        this.mediaList = new ArrayList<>();
        this.mediaLoader = new MediaLoader(context);
        this.selection = new PreviewSelection();
        // ViewOnly maps to View and ChoiceOnly to Choice; ViewChoice falls into the last branch
        // and also starts in View.
        if (this.mode == ViewMode.ViewOnly) {
            this.state = ViewState.View;
        } else if (this.mode == ViewMode.ChoiceOnly) {
            this.state = ViewState.Choice;
        } else {
            this.state = ViewState.View;
        }
    }

    public void loadOriginal(PreviewPager previewPager){
        // Finds the attached page whose Integer tag equals the current item and reloads it at
        // original quality; passing a null progress view leaves its spinner and error view
        // untouched. Nothing happens if that page is not attached.
        int lastPageIndex = previewPager.getCurrentItem();
        for(int i=0; i<previewPager.getChildCount(); i++) {
            View pageView = previewPager.getChildAt(i);
            int pageIndex = (int)(pageView.getTag());
            if(pageIndex == lastPageIndex) {
                Media media = mediaList.get(pageIndex);
                MediaDetailView detailView = (MediaDetailView) pageView.findViewById(R.id.photo);
                detailView.setMediaOriginal(mediaLoader, context, requestManager, media, null, pageView.findViewById(R.id.error_info));

                break;
            }
        }
    }

    public Observable<Object> tapEvent(){
        return tapEvent;
    }

    public Observable<DragEvent> dragEvent(){
        return dragEvent;
    }

    public Observable<Integer> selectionCountEvent(){
        return selection.selectionCount();
    }

    public void setOverlayVisible(boolean overlayVisible) {
        isOverlayVisible = overlayVisible;
    }

    public void setMediaList(List<Media> mediaList) {
        // Wraps the given list without copying, so later changes the caller makes to it are still
        // seen here.
        this.mediaList = Collections.unmodifiableList(mediaList);
        this.notifyDataSetChanged();
    }

    public void setSelection(Set<MediaKey> sel) {
        // Keeps only keys that match media in the current list, in list order; a null set clears
        // the selection, and so does calling this before setMediaList.
        List<Media> selMedias = new ArrayList<>();
        if (sel != null) {
            for (Media media : mediaList) {
                if (sel.contains(media.getKey())) {
                    selMedias.add(media);
                }
            }
        }
        this.selection.set(selMedias);
        this.notifyDataSetChanged();
    }

    public ViewState getState() {
        return state;
    }

    public void setState(ViewState state) {
        // Only ViewChoice can switch state; returning to View clears the selection, which emits a
        // count of zero.
        if (mode == ViewMode.ViewChoice) {
            this.state = state;
            if (state == ViewState.View) {
                selection.clear();
            }
        }
    }

    public Set<MediaKey> getSelectionKeys() {
        return selection.keys();
    }

    public int getSelectionCount() {
        return selection.size();
    }

    public Collection<Media> getSelectionValues() {
        return selection.values();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop and recreate every page on notifyDataSetChanged instead of keeping
        // stale views.
        return POSITION_NONE;
    }

    public Media getMediaAtPosition(int pos) {
        // Returns null instead of throwing for an out-of-range position, including on an empty
        // list.
        if (pos < 0 || pos >= mediaList.size()) {
            return null;
        } else {
            return this.mediaList.get(pos);
        }
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        final Media media = mediaList.get(position);
        View root = LayoutInflater.from(container.getContext()).inflate(
                R.layout.item_media_preview, container, false);
        // Position tag read back by loadOriginal and by PreviewPager's overlay helpers.
        root.setTag(position);
        MediaDetailView detailView = (MediaDetailView) root.findViewById(R.id.photo);
        detailView.setMedia(mediaLoader, context, requestManager, media, root.findViewById(R.id.progress), root.findViewById(R.id.error_info), isFirstLoad);
        isFirstLoad = false;
        detailView.setOnTapPlayListener(new OnTapPlayListener() {
            @Override
            public void onTapPlay() {
                MediaPlayUtils.playMedia(context, media);
            }
        });
        container.addView(root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapEvent.onNext(new Object());
            }
        });
        detailView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                tapEvent.onNext(new Object());
            }
        });

        if (supportChoice()) {
            final ImageView checkbox = (ImageView) root.findViewById(R.id.checkbox);
            checkbox.setSelected(selection.isSelected(media));
            // The checkbox shows only when the overlay is on and the adapter is in Choice state;
            // its selected flag is set either way.
            if (isOverlayVisible && state == ViewState.Choice) {
                checkbox.setVisibility(View.VISIBLE);
            } else {
                checkbox.setVisibility(View.GONE);
            }

            if(isDragEventEnable) {
                PreviewFrameLayout frameLayout = (PreviewFrameLayout) root.findViewById(R.id.photo_frame);
                frameLayout.dragObservable().subscribe(new Action1<DragEvent>() {
                    @Override
                    public void call(DragEvent dragEvent1) {
                        // Down deselects and Up selects this page's media before the event is
                        // forwarded, so subscribers to dragEvent see the selection already
                        // updated.
                        if (dragEvent1 == DragEvent.Down) {
                            removeFromSelection(checkbox, media);
                        } else if (dragEvent1 == DragEvent.Up) {
                            addToSelection(checkbox, media);
                        }

                        dragEvent.onNext(dragEvent1);
                    }
                });
            }

            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSelection(checkbox, media);
                }
            });
        }
        // Subclass hook, run after the page is attached and wired.
        doOnInstantiateItem(media, root);


        return root;
    }

    public void setDragEventEnable(boolean dragEventEnable) {
        isDragEventEnable = dragEventEnable;
    }

    protected void doOnInstantiateItem(Media media, View root) {
    }

    private boolean supportChoice() {
        return mode == ViewMode.ViewChoice || mode == ViewMode.ChoiceOnly;
    }

    final void toggleSelection(ImageView imageView, Media media) {
        if (selection.isSelected(media)) {
            selection.remove(media);
        } else {
            selection.put(media);
        }
        // The checkbox is set from the map after the change, so it matches what isSelected
        // reports.
        imageView.setSelected(selection.isSelected(media));
    }

    final void addToSelection(ImageView imageView, Media media) {
        // Forces the checkbox visible even if the overlay was hidden, so a drag selection is
        // shown.
        imageView.setVisibility(View.VISIBLE);
        imageView.setSelected(true);
        selection.put(media);
    }

    final void removeFromSelection(ImageView imageView, Media media) {
        imageView.setSelected(false);
        selection.remove(media);
    }
}
