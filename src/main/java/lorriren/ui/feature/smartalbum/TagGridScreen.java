/*
 * Drives a tag-album page: it picks an adapter by album type, attaches it to a MosaicView grid,
 * and switches among the grid, an EmptyView and a PinnedBar progress strip. The constructor binds
 * views, creates the adapter, sets up the activity's header buttons and then lays out the grid;
 * setupMosaic depends on the adapter already being set. showTagGroups, showEmptyView and
 * showEmptyState toggle which view is visible, and updatePinnedBar reflects recognition progress
 * from a DataStore and the network monitor. Header button taps are sent out through clickSignal.
 */
package lorriren.ui.feature.smartalbum;

import android.app.Activity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.BeanKeys;
import lorriren.R;
import lorriren.ServiceLocator;
import rx.subjects.PublishSubject;
import lorriren.common.monitor.NetworkMonitor;
import lorriren.model.data.DataStore;
import lorriren.model.data.RecognizeState;
import lorriren.model.data.TagGroup;
import lorriren.presentation.ui.BaseScreen;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.notify.PinnedBar;

import java.util.List;

public class TagGridScreen extends BaseScreen {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TagGridAdapter adapter;
    /**
     * Both subjects emit null as their only value; subscribers react to the event, not to its
     * content.
     */
    public PublishSubject<Void> refreshSignal = PublishSubject.create();
    public PublishSubject<Void> clickSignal = PublishSubject.create();

    @BindView(R.id.mosaic_view)
    public MosaicView mosaicView;
    @BindView(R.id.state_content)
    PinnedBar pinnedBar;
    @BindView(R.id.empty)
    EmptyView emptyView;
    protected int type;
    protected boolean showHint;

    /**
     * Fetched from the ServiceLocator when the screen is built; empty-state and pinned-bar texts
     * both check it for connectivity first.
     */
    protected NetworkMonitor networkMonitor = (NetworkMonitor) ServiceLocator.getInstance().get(BeanKeys.BEAN_NETWORK_MONITOR);
    protected Activity activity;

    public TagGridScreen(View rootView, Activity activity, int type, boolean showHint, boolean itemHint) {
        // Binding comes first because mosaicView is used on the next lines.
        ButterKnife.bind(this, rootView);
        this.activity = activity;
        this.type = type;
        this.showHint = showHint;
        // The mode is set before any adapter exists because the adapter constructor reads
        // config.mode to build its decoration.
        mosaicView.getConfig().mode = 3;
        // Type 101 gets SecretGridAdapter and type 4 gets TagEntityGridAdapter; every other type
        // uses the base adapter, which receives showHint as its showHeader argument and itemHint
        // as its showHint argument.
        if (type == 101) {
            adapter = new SecretGridAdapter(activity, mosaicView.getConfig());
        } else if (type == 4) {
            adapter = new TagEntityGridAdapter(activity, mosaicView.getConfig(), itemHint);
        } else {
            adapter = new TagGridAdapter(activity, mosaicView.getConfig(), type, showHint, itemHint);
        }
        // The adapter must be attached before setupMosaic, which reads its decoration and items.
        mosaicView.setAdapter(adapter);
        initButtons();
        setupMosaic(rootView);
    }

    public void showTagGroups(List<TagGroup> tagGroups) {
        if (PatchProxy.isSupport(new Object[]{tagGroups}, this, changeQuickRedirect, false, 15173, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagGroups}, this, changeQuickRedirect, false, 15173, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The grid and the empty view are swapped in before the data arrives; the pinned bar is
        // left alone here.
        mosaicView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        adapter.setTagGroups(tagGroups);
    }

    public void showEmptyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15174, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15174, new Class[0], Void.TYPE);
            return;
        }
        // Unlike showEmptyState this sets no title or indicator, so the cleared empty view is
        // shown without text.
        mosaicView.setVisibility(View.GONE);
        pinnedBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.clear();
    }

    public void onRangeChanged(int start, int count) {
        if (PatchProxy.isSupport(new Object[]{start, count}, this, changeQuickRedirect, false, 15175, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{start, count}, this, changeQuickRedirect, false, 15175, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only the secret album tracks per-range sync status; for any other type this call does
        // nothing.
        if (type == 101 && adapter instanceof SecretGridAdapter) {
            ((SecretGridAdapter) adapter).setSyncStatus(start, count);
        }
    }

    public void onItemChanged(int pos) {
    }

    public void showEmptyState(RecognizeState state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 15176, new Class[]{RecognizeState.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 15176, new Class[]{RecognizeState.class}, Void.TYPE);
            return;
        }
        mosaicView.setVisibility(View.GONE);
        pinnedBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.clear();

        // Type 100, and type 1 with showHint off, hide the empty view entirely, which leaves all
        // three views hidden.
        if (type == 100 || (type == 1 && !showHint)) {
            emptyView.setVisibility(View.GONE);
            return;
        }

        // These defaults match the type 4 texts, so any type not listed below also gets the
        // "things" wording. Type 101 replaces only the offline and empty texts and keeps the
        // default recognizing text.
        int pinnedBarStringResId = R.string.albums_pinnedBar_willSortThingsAlbum;
        int recognizingResId = R.string.albums_pinnedBar_isRecognizingThings;
        int emptyTextResId = R.string.albums_label_emptyThings_title;
        if (type == 4) {
            pinnedBarStringResId = R.string.albums_pinnedBar_willSortThingsAlbum;
            recognizingResId = R.string.albums_pinnedBar_isRecognizingThings;
            emptyTextResId = R.string.albums_label_emptyThings_title;
        } else if (type == 2) {
            pinnedBarStringResId = R.string.albums_pinnedBar_willSortPlacesAlbum;
            recognizingResId = R.string.albums_pinnedBar_isRecognizingPlaces;
            emptyTextResId = R.string.tags_detail_no_data;
        } else if (type == 1) {
            pinnedBarStringResId = R.string.albums_pinnedBar_willSortKindsAlbum;
            recognizingResId = R.string.albums_pinnedBar_isRecognizingKinds;
            emptyTextResId = R.string.albums_label_emptyKinds_title;
        } else if (type == 101) {
            pinnedBarStringResId = R.string.network_toast_checkNetwork;
            emptyTextResId = R.string.safe_label_emptySafe_title;
        }

        // Connectivity is checked before the recognition state. For example, type 2 while offline
        // shows the places "will sort" text even when state is WORKING, and type 2 online with
        // state IDLE shows tags_detail_no_data.
        if (!networkMonitor.isConnected()) {
            emptyView.setIndicatorResource(R.drawable.blank_gallery).setTitleRes(pinnedBarStringResId);
        } else if (state == RecognizeState.WORKING) {
            emptyView.setIndicatorResource(R.drawable.blank_gallery).setTitleRes(recognizingResId);
        } else {
            if (type == 2) {
                emptyView.setIndicatorResource(R.drawable.blank_gallery).setTitleRes(emptyTextResId);
            } else {
                emptyView.setIndicatorResource(R.drawable.blank_gallery).setTitleRes(emptyTextResId);
            }

        }
    }

    public void updatePinnedBar(DataStore store) {
        if (PatchProxy.isSupport(new Object[]{store}, this, changeQuickRedirect, false, 15177, new Class[]{DataStore.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{store}, this, changeQuickRedirect, false, 15177, new Class[]{DataStore.class}, Void.TYPE);
            return;
        }

        // These types never show progress, so the bar is hidden before the store is read.
        if (type == 100 || type == 101 || (type == 1 && !showHint)) {
            pinnedBar.setVisibility(View.GONE);
            return;
        }

        int total = store.getTotal();
        int done = store.getDone();
        // IDLE and STOP hide the bar even when offline, since they are tested before the network
        // check; any state not listed below leaves the bar unchanged.
        if (store.getState() == RecognizeState.IDLE) {
            pinnedBar.hide();
        } else if (store.getState() == RecognizeState.STOP) {
            pinnedBar.hide();
        } else if (!networkMonitor.isConnected()) {
            // show() is called only when the bar is hidden, so repeated updates just change the
            // numbers and text.
            if (!pinnedBar.isShowing()) {
                pinnedBar.show();
            }
            // Offline, progress is hidden and the connection text is shown, whatever the
            // recognition state.
            pinnedBar.setProgressVisible(false).setTotal(total).setDone(done)
                    .setTextRes(R.string.albums_pinnedBar_willSortPeopleAlbumWhenConnected);
            pinnedBar.refresh();
        } else if (store.getState() == RecognizeState.WORKING) {
            if (!pinnedBar.isShowing()) {
                pinnedBar.show();
            }
            pinnedBar.setTotal(total).setDone(done).setProgressVisible(true).setText(activity.getString(R.string.albums_hint_isRecogizing));
            pinnedBar.refresh();
        } else if (store.getState() == RecognizeState.WAIT_NETWORK) {
            if (!pinnedBar.isShowing()) {
                pinnedBar.show();
            }
            pinnedBar.setTotal(total).setDone(done).setProgressVisible(true).setText(activity.getString(R.string.albums_hint_isSorting));
            pinnedBar.refresh();

        } else if (store.getState() == RecognizeState.WAIT_WIFI) {
            // WAIT_WIFI calls show() each time without the isShowing check, and chains the setters
            // on the value it returns.
            pinnedBar.show().setTotal(total).setDone(done).setProgressVisible(true).setText(activity.getString(R.string.albums_hint_isConnecting));
            pinnedBar.refresh();
        }
    }

    /**
     * 管理按钮设置、响应
     */
    private void initButtons() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15178, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15178, new Class[0], Void.TYPE);
            return;
        }
        // The buttons are looked up in the activity, not in rootView, so the activity layout must
        // contain both ids.
        View addView = activity.findViewById(R.id.add_btn);
        View settingsView = activity.findViewById(R.id.settings_btn);

        // Type 100 shows only the add button, wired to onAddClick. Type 101 shows both, and its
        // add button is wired to onSettingsClick. Other types show only settings, and no listener
        // is set here.
        if (type == 100) {
            addView.setVisibility(View.VISIBLE);
            settingsView.setVisibility(View.GONE);
            addView.setOnClickListener(view -> onAddClick(view));
        } else if (type == 101) {
            addView.setVisibility(View.VISIBLE);
            settingsView.setVisibility(View.VISIBLE);
            addView.setOnClickListener(view -> onSettingsClick(view));
        } else {
            addView.setVisibility(View.GONE);
            settingsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both handlers push the same null event, so a clickSignal subscriber cannot tell settings
     * from add.
     */
    final void onSettingsClick(View view) {
        clickSignal.onNext(null);
    }

    final void onAddClick(View view) {
        clickSignal.onNext(null);
    }

    private void setupMosaic(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, 15179, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, 15179, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The decoration is removed before it is added so that running this setup again does not
        // stack it twice.
        mosaicView.removeItemDecoration(adapter.getDecoration());
        mosaicView.addItemDecoration(adapter.getDecoration());
        // The decoration's padding goes on the top and bottom, and clipToPadding false lets items
        // scroll into that padding.
        int padding = adapter.getDecoration() != null ? adapter.getDecoration().padding : 0;
        mosaicView.setPadding(0, padding, 0, padding);
        mosaicView.setClipToPadding(false);
        // A third of the screen width in pixels, e.g. 1080 / 3 = 360, is passed for both the
        // two-column secret layout and the three-column layout.
        int w = rootView.getResources().getDisplayMetrics().widthPixels / 3;
        if (type == 101) {
            mosaicView.resetLayout(2, w);
        } else {
            mosaicView.resetLayout(3, w);
        }
        RecyclerView.LayoutManager lm = mosaicView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            ((GridLayoutManager) lm).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int getSpanSize(int position) {
                    if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 15182, new Class[]{Integer.TYPE}, Integer.TYPE)) {
                        return ((Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 15182, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
                    }
                    // Spans come from the adapter's current items; items built by setTagGroups
                    // have spanSize 1, so each fills one column.
                    return adapter.items.get(position).spanSize;
                }
            });
        }

    }
}
