/*
 * Shows the people, album and event sections of a moment page, hiding each section whose data is
 * empty. The view comes from an inflated layout: onFinishInflate binds the child views through
 * ButterKnife, and setRelatedData and setEventData can only run after that, since both write to
 * those bound fields. Each setter builds a fresh adapter and layout manager for its list on every
 * call. setRelatedData, setEventData and onFinishInflate first offer the call to PatchProxy and
 * return early if it takes it.
 */
package lorriren.ui.feature.momentpage;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.model.data.TagItem;
import lorriren.ui.feature.preview.MediaRelatedAlbumAdapter;
import lorriren.ui.feature.preview.MediaRelatedTagAdapter;

import java.util.List;

public class MomentPageRelatedView extends LinearLayout {
    /**
     * Shared by all instances of this class and passed to each PatchProxy check in it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These view fields are filled by ButterKnife.bind in onFinishInflate and are null before
     * that.
     */
    @BindView(R.id.related_people_header)
    View peopleHeader;
    @BindView(R.id.people_list)
    RecyclerView peopleList;
    @BindView(R.id.related_event_header)
    View eventHeader;
    @BindView(R.id.event_list)
    RecyclerView eventList;
    @BindView(R.id.related_albums_layout)
    View albumLayout;
    @BindView(R.id.album_list)
    RecyclerView albumList;
    /**
     * Each setter call replaces these, so every field holds the adapter built by the latest call.
     */
    private MediaRelatedAlbumAdapter albumAdapter;
    private MediaRelatedTagAdapter tagAdapter;
    private MomentRelatedAdapter eventAdapter;

    public MomentPageRelatedView(Context context) {
        super(context);
    }

    public MomentPageRelatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MomentPageRelatedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRelatedData(List<TagItem> relatedPeople, List<TagItem> relatedAlbum) {
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(new Object[]{relatedPeople, relatedAlbum}, this, changeQuickRedirect, false, 12744,
                new Class[]{List.class, List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{relatedPeople, relatedAlbum}, this, changeQuickRedirect, false, 12744,
                    new Class[]{List.class, List.class}, void.class);
            return;
        }
        // A null or empty people list hides both the header and the list; an empty list has size
        // 0, so it takes this branch.
        if (relatedPeople == null || relatedPeople.size() <= 0) {
            peopleHeader.setVisibility(View.GONE);
            peopleList.setVisibility(View.GONE);
        } else {
            peopleHeader.setVisibility(View.VISIBLE);
            peopleList.setVisibility(View.VISIBLE);
            tagAdapter = new MediaRelatedTagAdapter(getContext(), -1L);
            // The layout manager is set before the adapter, and the tags are given after it, so
            // people appear in one horizontal row.
            peopleList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            peopleList.setAdapter(tagAdapter);
            tagAdapter.setTags(relatedPeople);
            tagAdapter.setTextColor(getResources().getColor(R.color.font_black));
        }

        if (relatedAlbum != null && relatedAlbum.size() > 0) {
            albumLayout.setVisibility(View.VISIBLE);
            albumAdapter = new MediaRelatedAlbumAdapter(getContext(), -1L);
            // Albums fill a vertical grid of two columns, so five albums take three rows.
            albumList.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
            albumList.setAdapter(albumAdapter);
            albumAdapter.setAlbums(relatedAlbum);
        } else {
            albumLayout.setVisibility(View.GONE);
        }
        // The whole view is hidden only when both lists are null; two empty lists hide both
        // sections but leave this view visible.
        if (relatedAlbum == null && relatedPeople == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * eventGroups and its events must be non-null, because size() is read on them without a check.
     */
    public void setEventData(MomentEventGroup eventGroups) {
        if (PatchProxy.isSupport(new Object[]{eventGroups}, this, changeQuickRedirect, false, 12745,
                new Class[]{MomentEventGroup.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{eventGroups}, this, changeQuickRedirect, false, 12745,
                    new Class[]{MomentEventGroup.class}, void.class);
            return;
        }
        // With no events the event header and list are hidden.
        if (eventGroups.events.size() != 0) {
            eventHeader.setVisibility(View.VISIBLE);
            eventList.setVisibility(View.VISIBLE);
            eventAdapter = new MomentRelatedAdapter(getContext());
            // Events use the same two-column vertical grid as the albums.
            eventList.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
            eventList.setAdapter(eventAdapter);
            eventAdapter.setMoments(eventGroups);
        } else {
            eventHeader.setVisibility(View.GONE);
            eventList.setVisibility(View.GONE);
        }
    }

    /**
     * Binding waits until inflation is complete, because only then do the child views exist for
     * ButterKnife to find; super runs first.
     */
    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12746, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12746, new Class[0], void.class);
            return;
        }
        super.onFinishInflate();
        ButterKnife.bind(this);
    }
}
