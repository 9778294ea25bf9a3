/*
 * Drives the people screen. It switches between a three-column grid of clusters and memories, an
 * animated region layout, and an empty or error view, and showingEmptyState records whether the
 * grid is hidden so the state indicator only appears above it. Selection mode is entered from the
 * toolbar menu or an adapter request and left by the close button, the complete item, the back key
 * or the adapter. Every toggle goes through setSelectionMode, which switches toolbars, tells
 * selectionModeSubject and updates the adapter. User actions leave through the public sync, retry
 * and exit-selection subjects for the owner to subscribe to.
 */
package lorriren.ui.feature.face;

import android.app.Activity;
import androidx.collection.LongSparseArray;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.data.PeopleCluster;
import lorriren.model.data.Region;
import lorriren.model.data.MemoryAlbum;
import lorriren.model.data.PeopleClusterList;
import lorriren.model.SessionModel;
import lorriren.presentation.ServiceLocator;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.FaceRegionAnimView;
import lorriren.ui.widget.StateIndicator;
import lorriren.ui.widget.ToolbarController;
import lorriren.Navigator;
import lorriren.util.rx.helper.ContactsLoader;

import java.util.List;

import solid.network.NetworkMonitor;
import solid.util.CollectionUtils;

public class PeopleClusterListScreen extends BaseScreen {
    private Activity activity;
    private ToolbarController selectionController;
    private PeopleClusterListAdapter adapter;
    /**
     * Supplied by the owner; setSelectionMode pushes true or false into it on every toggle.
     */
    private rx.subjects.PublishSubject<Boolean> selectionModeSubject;

    @Bind(R.id.list) public RecyclerView list;
    @Bind(R.id.empty) public EmptyView emptyView;
    @Bind(R.id.region_anim_view) public FaceRegionAnimView regionAnimView;
    @Bind(R.id.toolbar) ExToolbar toolbar;
    /**
     * Looked up in the activity's layout in initViews rather than bound. setupEditToolbar skips it
     * when null, while setSelectionMode, hideToolbars and the selection-count listener use it
     * directly.
     */
    ExToolbar editToolbar;
    @Bind(R.id.state_content) StateIndicator stateIndicator;

    /**
     * The close button emits a null pair here, so subscribers must accept null.
     */
    public rx.subjects.PublishSubject<Pair<List<Object>, List<Object>>> exitSelectionSubject = rx.subjects.PublishSubject.l();
    public rx.subjects.PublishSubject<Void> syncActionSubject = rx.subjects.PublishSubject.l();
    public rx.subjects.PublishSubject<Void> retrySubject = rx.subjects.PublishSubject.l();
    private SessionModel sessionModel;
    private NetworkMonitor networkMonitor;
    // true while the empty view or the region animation is shown instead of the list
    private boolean showingEmptyState = true;
    @Bind(R.id.region_layout) LinearLayout regionLayout;

    /**
     * Services and view binding come before initViews, and initViews runs before initListeners
     * because the listeners subscribe to the adapter and touch editToolbar, both created there.
     */
    public PeopleClusterListScreen(Activity activity, View view, rx.subjects.PublishSubject<Boolean> selectionModeSubject) {
        sessionModel = (SessionModel) ServiceLocator.getInstance().getService("session_model");
        networkMonitor = (NetworkMonitor) ServiceLocator.getInstance().getService("network_monitor");
        this.activity = activity;
        ButterKnife.bind(this, view);
        this.selectionModeSubject = selectionModeSubject;
        initViews();
        initListeners();
    }

    /**
     * Only acts while the cluster grid is shown. Causes are checked in priority order: sync off,
     * then no network, then uploading. When none applies, the indicator is hidden.
     */
    public void showStateIndicator(PeopleClusterList peopleClusterList) {
        if (!showingEmptyState) {
            stateIndicator.setVisibility(View.VISIBLE);
            stateIndicator.reset();
            if (!sessionModel.isSyncEnabled()) {
                // Only the sync-off message is clickable; a tap forwards to syncActionSubject.
                stateIndicator.setMessage(R.string.empty_sync_info_people).setBackgroundColorRes(R.color.state_indicator_bg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        syncActionSubject.a(null);
                    }
                });
            } else if (!networkMonitor.isConnected()) {
                stateIndicator.setMessage(R.string.empty_network_info_people).setIcon(R.drawable.home_network).setBackgroundColorRes(R.color.state_indicator_bg);
            } else if (peopleClusterList.isUploading()) {
                stateIndicator.setMessage(R.string.empty_uploading_info_people).setBackgroundColorRes(R.color.state_indicator_bg);
            } else {
                stateIndicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Central toggle for selection mode. The adapter update runs in both branches, so it is always
     * told of the new mode.
     */
    public void setSelectionMode(boolean selectionMode, boolean animate) {
        if (selectionMode) {
            selectionController.setEditMode(true);
            // The edit toolbar must hold focus, because an OnKeyListener only receives key events
            // for the focused view.
            editToolbar.setFocusable(true);
            editToolbar.setFocusableInTouchMode(true);
            editToolbar.requestFocus();
            editToolbar.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    boolean handled = false;
                    // onKey fires for both the press and the release of a key. The listener
                    // removes itself on the first back event, so the release does not run
                    // setSelectionMode(false) a second time.
                    if (i == KeyEvent.KEYCODE_BACK) {
                        setSelectionMode(false, true);
                        editToolbar.setOnKeyListener(null);
                        editToolbar.clearFocus();
                        handled = true;
                    }
                    return handled;
                }
            });
            selectionModeSubject.a(true);
        } else {
            selectionController.setEditMode(false);
            selectionModeSubject.a(false);
        }
        adapter.setEditMode(selectionMode, animate);
    }

    public void hideToolbars() {
        // Collapses the main toolbar to zero size instead of hiding it. The FrameLayout params
        // type assumes its parent is a FrameLayout.
        toolbar.setLayoutParams(new FrameLayout.LayoutParams(0,0));
        toolbar.requestLayout();
        editToolbar.setVisibility(View.GONE);
    }

    /**
     * Hands out the adapter's own subject, so subscribers see its changes directly.
     */
    public rx.subjects.PublishSubject<Pair<LongSparseArray<Boolean>, LongSparseArray<Boolean>>> getSelectedObservable() {
        return adapter.hiddenStateChanges;
    }

    /**
     * The grid wins if there is any cluster or memory. For example, 0 clusters and 2 memories
     * still show the grid. Otherwise, non-empty regions show the animation, and only when neither
     * applies is the empty view chosen. clusters and memories are read without a null check.
     */
    public void showResult(List<PeopleCluster> clusters, List<MemoryAlbum> memories, List<Region> regions, PeopleClusterList clusterService) {
        if (clusters.size() > 0 || memories.size() > 0) {
            showClusters(clusters, memories);
        } else if (!CollectionUtils.isEmpty(regions)) {
            showRegions(regions);
        } else {
            showEmptyState(clusterService);
        }
    }

    public void showClusters(List<PeopleCluster> clusters, List<MemoryAlbum> memories) {
        // Clearing the flag is what lets a later showStateIndicator call display anything; this
        // method leaves the indicator's visibility as it was.
        showingEmptyState = false;
        emptyView.setVisibility(View.GONE);
        // INVISIBLE keeps the region layout's space in the layout, unlike the GONE used for the
        // grid and empty view.
        regionLayout.setVisibility(View.INVISIBLE);
        list.setVisibility(View.VISIBLE);
        adapter.setData(clusters, memories);
        adapter.c();
    }

    public void showRegions(List<Region> regions) {
        // Regions count as an empty state, so the indicator is hidden and stays inert.
        showingEmptyState = true;
        stateIndicator.setVisibility(View.GONE);
        list.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        regionLayout.setVisibility(View.VISIBLE);
        regionAnimView.setRegionList(regions);
    }

    /**
     * Uses the same cause order as showStateIndicator, with a final fallback that offers the
     * backup settings.
     */
    public void showEmptyState(PeopleClusterList clusterService) {
        showingEmptyState = true;
        stateIndicator.setVisibility(View.GONE);
        list.setVisibility(View.GONE);
        regionLayout.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.reset();
        if (!sessionModel.isSyncEnabled()) {
            emptyView.setIcon(R.drawable.blank_face).setMessage(R.string.empty_sync_info_people).setAction(R.string.empty_sync_action).setActionListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    syncActionSubject.a(null);
                }
            });
        } else if (!networkMonitor.isConnected()) {
            emptyView.setIcon(R.drawable.blank_face).setMessage(R.string.empty_network_info_people);
        } else if (clusterService.isUploading()) {
            emptyView.setIcon(R.drawable.blank_face).setMessage(R.string.empty_uploading_info_people);
        } else {
            emptyView.setIcon(R.drawable.blank_face).setMessage(R.string.empty_none).setAction(R.string.backup_settings).setActionListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.openBackupSettings(activity, false);
                }
            });
        }
    }

    /**
     * Any error clears the grid. When sync is off, the view offers enabling sync. Otherwise it
     * always shows the no-network message with a reload action, whatever the throwable was.
     */
    public void showError(Throwable throwable) {
        showingEmptyState = true;
        stateIndicator.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.reset();
        regionLayout.setVisibility(View.INVISIBLE);
        list.setVisibility(View.GONE);
        if (!sessionModel.isSyncEnabled()) {
            emptyView.reset().setMessage(R.string.empty_sync_info_people).setIcon(R.drawable.blank_face).setAction(R.string.empty_sync_action).setActionListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The sync request is forwarded only if the contacts check reports true; a
                    // false result leaves the screen unchanged.
                    ContactsLoader.checkContacts(activity).c(new rx.functions.Action1<Boolean>() {
                        @Override
                        public void call(Boolean ready) {
                            if (ready) {
                                syncActionSubject.a(null);
                            }
                        }
                    });
                }
            });
        } else {
            emptyView.setIcon(R.drawable.blank_face).setMessage(R.string.error_no_network).setAction(R.string.action_reload).setActionListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reload taps go to retrySubject for the owner to re-fetch.
                    retrySubject.a(null);
                }
            });
        }
    }

    /**
     * Safe to call repeatedly. The menu is cleared before face_cluster_edit is applied, and the
     * listeners are set again each time.
     */
    public void setupEditToolbar() {
        if (editToolbar != null) {
            editToolbar.setTitle(activity.getResources().getString(R.string.show_hide_people));
            editToolbar.setNavigationIcon(R.drawable.close_titlebar);
            editToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close leaves selection with animation and emits on exitSelectionSubject; the
                    // complete item below leaves without animation and emits nothing.
                    setSelectionMode(false, true);
                    exitSelectionSubject.a((Pair<List<Object>, List<Object>>) null);
                }
            });
            editToolbar.getMenu().clear();
            editToolbar.a(R.menu.face_cluster_edit);
            editToolbar.getMenu().findItem(R.id.action_complete).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.action_complete) {
                        setSelectionMode(false, false);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private void initViews() {
        editToolbar = (ExToolbar) activity.findViewById(R.id.edit_toolbar);
        setupEditToolbar();
        selectionController = new ToolbarController(toolbar, editToolbar, null);
        // Three-column vertical staggered grid.
        list.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        adapter = new PeopleClusterListAdapter(activity);
        list.setAdapter(adapter);
    }

    private void initListeners() {
        toolbar.setTitle(R.string.people);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                // The show/hide item enters selection without animation. Returning false leaves
                // the event unconsumed for every item.
                if (id == R.id.action_show_hide_people) {
                    setSelectionMode(true, false);
                }
                return false;
            }
        });

        adapter.hideRequests.c(new rx.functions.Action1<Boolean>() {
            @Override
            public void call(Boolean selection) {
                // The adapter can push the screen into or out of selection mode; those changes
                // animate.
                setSelectionMode(selection, true);
            }
        });

        adapter.selectedIndex.c(new rx.functions.Action1<Integer>() {
            @Override
            public void call(Integer count) {
                // For a positive count, the count is turned into a String before formatting, so
                // have_selected_people receives text. Zero or less falls back to the select_people
                // title.
                if (count > 0) {
                    editToolbar.setTitle(String.format(activity.getResources().getString(R.string.have_selected_people), count + ""));
                } else {
                    editToolbar.setTitle(activity.getResources().getString(R.string.select_people));
                }
            }
        });
    }
}
