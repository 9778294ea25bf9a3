/*
 * Drives the people tab's views and switches among three states: a staggered three-column list of
 * people, an animated view of face regions, and an empty or error panel. showContent picks the
 * first state that has data: people, then regions, then empty. The empty and error panels vary
 * their text and action by whether syncing is on, whether Wi-Fi is connected and the last backup
 * state. Button presses are published on refreshClicks and syncClicks for the owner to handle. A
 * backup-status subscription, opened in setupList and disposed in onDestroy, keeps syncStatus
 * current.
 */
package lorriren.ui.feature.face;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import lorriren.Analytics2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import rx.subjects.PublishSubject;
import lorriren.backup.BackupManager2;
import lorriren.backup.BackupStatus;
import solid.infrastructure.NetworkMonitor;
import lorriren.common.util.CollectionUtils;
import lorriren.model.SessionModel;
import lorriren.model.data.DataStore;
import lorriren.model.data.Person;
import lorriren.model.data.Region2;
import lorriren.presentation.ui.BaseScreen;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.FaceRegionAnimView;
import lorriren.ui.widget.notify.PinnedBar;

import java.util.List;

public class PeopleListScreen extends BaseScreen {
    public static ChangeQuickRedirect patchRedirect;

    @BindView(R.id.list)
    public RecyclerView list;
    @BindView(R.id.empty)
    EmptyView emptyView;
    @BindView(R.id.empty_layout)
    View emptyLayout;
    @BindView(R.id.state_content)
    PinnedBar pinnedBar;
    @BindView(R.id.region_layout)
    LinearLayout regionLayout;
    @BindView(R.id.region_anim_view)
    public FaceRegionAnimView regionAnimView;
    @BindView(R.id.more_people_layout)
    View morePeopleLayout;
    @BindView(R.id.more_people_info)
    TextView morePeopleInfo;

    /**
     * Backup-status subscription opened in setupList; disposed in onDestroy.
     */
    Disposable backupSubscription;

    private PeopleListAdapter adapter;
    private Activity activity;
    /**
     * Fetched from the ServiceLocator while the screen is constructed, so the session model and
     * network monitor must already be registered by then.
     */
    private SessionModel sessionModel = ((SessionModel) ServiceLocator.getInstance()
            .get(BeanKeys.BEAN_SESSION_MODEL));
    private NetworkMonitor networkMonitor = ((NetworkMonitor) ServiceLocator.getInstance()
            .get(BeanKeys.BEAN_NETWORK_MONITOR));
    /**
     * A Void subject can only carry null, so subscribers react to the arrival of an item, not its
     * value.
     */
    public PublishSubject<Void> refreshClicks = PublishSubject.create();
    public PublishSubject<Void> syncClicks = PublishSubject.create();
    /**
     * Last backup state received; -1 until the first status arrives. showEmpty shows its plain
     * empty-people title only when this is 1.
     */
    private int syncStatus = -1;

    /**
     * Set false by showPeopleList and true by showRegions and showEmpty.
     */
    private boolean regionMode = true;

    public PeopleListScreen(Activity activity, View view) {
        this.activity = activity;
        // Views must be bound before setupList, which uses list.
        ButterKnife.bind(this, view);
        setupList();
    }

    /**
     * People win over regions: with two people and five regions the list is shown. Regions win
     * over the empty panel, so a non-empty region list is shown even when regionPersonCount is
     * above zero. people must not be null, since its size is read directly.
     */
    public void showContent(List<Person> people, List<Region2> regions, DataStore dataStore, int regionPersonCount) {
        if (PatchProxy.isSupport(new Object[]{people, regions, dataStore, new Integer(regionPersonCount)}, this, patchRedirect, false, 11696, new Class[]{List.class, List.class, DataStore.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{people, regions, dataStore, new Integer(regionPersonCount)}, this, patchRedirect, false, 11696, new Class[]{List.class, List.class, DataStore.class, Integer.TYPE}, Void.TYPE);
        } else if (people.size() > 0) {
            showPeopleList(people, regionPersonCount);
        } else if (!CollectionUtils.isEmpty(regions)) {
            showRegions(regions);
        } else {
            showEmpty(dataStore, regionPersonCount);
        }
    }


    public void showPeopleList(List<Person> people, int regionPersonCount) {
        if (PatchProxy.isSupport(new Object[]{people, new Integer(regionPersonCount)}, this, patchRedirect, false, 11697, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{people, new Integer(regionPersonCount)}, this, patchRedirect, false, 11697, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        regionMode = false;

        emptyLayout.setVisibility(View.GONE);
        // INVISIBLE rather than GONE, so the region layout keeps its space while the list is
        // shown.
        regionLayout.setVisibility(View.INVISIBLE);
        list.setVisibility(View.VISIBLE);

        adapter.setPeople(people, regionPersonCount);
        adapter.notifyDataSetChanged();
    }

    public void showRegions(List<Region2> regions) {
        if (PatchProxy.isSupport(new Object[]{regions}, this, patchRedirect, false, 11698, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{regions}, this, patchRedirect, false, 11698, new Class[]{List.class}, Void.TYPE);
            return;
        }
        regionMode = true;
        // The pinned bar is shown in the region and empty states; showPeopleList leaves it as it
        // was.
        pinnedBar.show();

        list.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        regionLayout.setVisibility(View.VISIBLE);
        regionAnimView.setRegionList(regions);
    }

    /**
     * With regionPersonCount 5 the more-people row shows "5" with the hidden-people title. With 0
     * the first matching case applies: sync off offers to turn it on, then no Wi-Fi, then
     * syncStatus 1. If none matches, the empty view stays cleared.
     */
    public void showEmpty(DataStore dataStore, int regionPersonCount) {
        if (PatchProxy.isSupport(new Object[]{dataStore, new Integer(regionPersonCount)}, this, patchRedirect, false, 11699, new Class[]{DataStore.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataStore, new Integer(regionPersonCount)}, this, patchRedirect, false, 11699, new Class[]{DataStore.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        regionMode = true;
        pinnedBar.show();

        list.setVisibility(View.GONE);
        regionLayout.setVisibility(View.INVISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);
        // Clearing first drops any title or action left from an earlier state before the branches
        // below set new ones.
        emptyView.clear();

        if (regionPersonCount > 0) {
            morePeopleLayout.setVisibility(View.VISIBLE);
            morePeopleInfo.setText(String.valueOf(regionPersonCount));
            emptyView.setIndicatorResource(R.drawable.blank_gallery)
                    .setTitleRes(R.string.people_collection_emptyHidePeople_title);
            morePeopleLayout.setOnClickListener(new MorePeopleClickListener(this));
        } else {
            morePeopleLayout.setVisibility(View.GONE);
            if (!sessionModel.isSyncEnable()) {
                emptyView.setIndicatorResource(R.drawable.blank_gallery)
                        .setTitleRes(R.string.people_pinnedBar_willTurnOnSyncing_title)
                        .setActionRes(R.string.people_pinnedBar_willTurnOnSyncing_primaryButton)
                        .setActionListener(new EnableSyncClickListener(this));
            } else if (!networkMonitor.isWifi()) {
                emptyView.setIndicatorResource(R.drawable.blank_gallery)
                        .setTitleRes(R.string.people_label_emptyPeopleViewNoWifi_title);
            } else if (syncStatus == 1) {
                emptyView.setIndicatorResource(R.drawable.blank_gallery)
                        .setTitleRes(R.string.people_label_emptyPeopleView_title);
            }
        }
    }

    //click more people item
    final void onMorePeopleClick(View v) {
        // Opens PeopleAddActivity from the hosting activity, then records the clickMorePeople
        // event.
        PeopleAddActivity.start(activity);
        Analytics2.trackEvent("clickMorePeople");
    }

    final void onSyncClick(View v) {
        // Publishes a signal on syncClicks; onEnableSyncClick does the same from the error panel.
        syncClicks.onNext(null);
    }

    /**
     * Replaces the other states with the empty panel. With sync off it offers to turn syncing on;
     * otherwise it shows a check-network message with a refresh action. The pinned bar and
     * regionMode are left unchanged.
     */
    public void showError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 11700, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 11700, new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        emptyLayout.setVisibility(View.VISIBLE);
        emptyView.clear();
        regionLayout.setVisibility(View.INVISIBLE);
        list.setVisibility(View.GONE);
        if (!sessionModel.isSyncEnable()) {
            emptyView.clear()
                    .setTitleRes(R.string.people_pinnedBar_willTurnOnSyncing_title)
                    .setIndicatorResource(R.drawable.blank_gallery)
                    .setActionRes(R.string.people_pinnedBar_willTurnOnSyncing_primaryButton)
                    .setActionListener(new EnableSyncErrorListener(this));
        } else {

            emptyView.setIndicatorResource(R.drawable.blank_nonetwork_white)
                    .setTitleRes(R.string.network_toast_checkNetwork)
                    .setActionRes(R.string.network_action_refresh)
                    .setActionListener(new RetryClickListener(this));
        }
    }

    final void onEnableSyncClick(View v) {
        syncClicks.onNext(null);
    }

    final void onRetryClick(View v) {
        // The owner subscribed to refreshClicks is expected to reload the content.
        refreshClicks.onNext(null);
    }

    private void setupList() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11701, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11701, new Class[0], Void.TYPE);
            return;
        }
        // Three vertical columns of varying cell height.
        list.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        adapter = new PeopleListAdapter(activity);
        adapter.setMode(2);
        // Shows whatever the new adapter already holds before it is attached. This also sets the
        // initial visibility to the list state.
        showPeopleList(adapter.getPeople(), adapter.getRegionPersonCount());
        list.setAdapter(adapter);
        // Statuses are delivered on the main thread, so syncStatus is written on the thread where
        // showEmpty reads it.
        backupSubscription = BackupManager2.getInstance().observeStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnSyncStatusAction(this));
    }

    /**
     * refresh load status
     *
     * @param status status
     */
    final void onSyncStatus(BackupStatus status) throws Exception {
        // Only stores the state; the empty panel reflects it the next time showEmpty runs.
        syncStatus = status.getState();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11702, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11702, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Null when setupList returned before subscribing.
        if (backupSubscription != null) {
            backupSubscription.dispose();
        }
    }

    public void refreshList() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11703, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11703, new Class[0], Void.TYPE);
        } else if (adapter != null) {
            // Only the item at position 0 is redrawn, not the whole list.
            adapter.notifyItemChanged(0);
        }
    }
}
