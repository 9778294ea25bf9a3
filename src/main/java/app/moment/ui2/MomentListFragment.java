/*
 * Story tab that lists the moments of the current space. onViewCreated sets up the RecyclerView
 * with a MomentListAdapter in the Outside section and shows the empty view with the generating
 * message. While the tab is visible, subscribeWhenVisible loads the moments, sorts and groups them
 * off the main thread and gives the items to the adapter; unSubscribeWhenInvisible clears that
 * work. A ToggleViewModel supplies the moment storage and a toggle stream that picks the
 * empty-view message, and debug mode adds menu actions that clear or refresh all moments.
 */
package app.moment.ui2;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.lorriren.lite.ui.moment.MomentListAdapter;
import cn.lorriren.standard.ui.widget.IScrollableFragment;

import java.util.Collections;

import app.activity.FragmentTracker;
import app.analytics2.PageStay;
import app.analytics2.ServiceReporter;
import app.analytics2.StayTrigger;
import app.moment.factory.MomentManager;
import app.moment.factory.MomentRecommender;
import app.prefs2.SettingsStore;
import app.space.SpaceContext;
import app.space.ui2.AbsFragment;
import app.space.ui2.EmptyViewHelper;
import app.util3.Logger2;
import app.util.executor.ExecutorHolder;

import tc.lorriren.R;

import io.reactivex.disposables.Disposable;

public class MomentListFragment extends AbsFragment implements IScrollableFragment {
    public RecyclerView recyclerView;
    /**
     * Null until onActivityCreated has run; the debug menu and subscribeWhenVisible read its
     * storage.
     */
    public ToggleViewModel toggleViewModel;
    public MomentListAdapter adapter;

    @Override
    public PageStay createSceneConfig() {
        // Stay time is recorded at onPause under the page name "tab_story".
        return new PageStay(StayTrigger.ON_PAUSE, "tab_story");
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_moment_list;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.toggleViewModel = new ViewModelProvider(this, getSpaceStore()).get(ToggleViewModel.class);
        // Observed with the view's lifecycle owner, so the observer ends with the view. True shows
        // the generating message, and false picks a message by whether this is a space.
        this.toggleViewModel.toggleSubject.observe(getViewLifecycleOwner(), generating -> {
            int messageRes;
            if (generating) {
                messageRes = R.string.photo_movie_generating;
            } else {
                // spaceContext is read only after ensureSpaceContext, as everywhere in this class.
                ensureSpaceContext();
                messageRes = this.spaceContext.isSpace()
                        ? R.string.photo_movie_upload_more_photos_generate_your_own_stories
                        : R.string.photo_movie_none;
            }
            this.spaceContextHolder.setMessage2(getString(messageRes));
        });
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (getArguments() != null) {
            ensureSpaceContext();
            // Both checks run, so if both hold, 10015 overwrites 10009. The value is written
            // before super.onCreate, so the parent sees the updated arguments.
            if (this.spaceContext.isMainSpace()) {
                getArguments().putInt("key_fragment_extra", 10009);
            }
            ensureSpaceContext();
            if (this.spaceContext.isSpace()) {
                getArguments().putInt("key_fragment_extra", 10015);
            }
        }
        super.onCreate(bundle);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        if (menu != null) {
            ensureSpaceContext();
            // Outside a space, the menu the parent inflated is emptied.
            if (!this.spaceContext.isSpace()) {
                menu.clear();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (SettingsStore.getInstance().isDebugMode()) {
            // Debug items are matched by their title text; outside debug mode, these titles fall
            // through to the parent.
            if (menuItem.getTitle().equals("delete all")) {
                this.toggleViewModel.storage.clearAll();
                return true;
            } else if (menuItem.getTitle().equals("refresh all")) {
                MomentManager momentManager = this.toggleViewModel.storage;
                String configSetName = SettingsStore.getInstance().getLibraConfig().getConfigSetName();
                MomentRecommender momentRecommender = momentManager.repository;
                // The config set name is set before refreshMoments, so the refresh uses it.
                momentRecommender.setConfigSetName(configSetName);
                momentRecommender.refreshMoments();
                return true;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.moments_container);
        // The adapter's mode is the section that subscribeWhenVisible later passes to
        // buildSectionItems.
        this.adapter = new MomentListAdapter(this, MomentItemsHelper.MomentSection.Outside);
        this.recyclerView.setAdapter(this.adapter);
        // With no item animator, the full notifyDataSetChanged redraws without change animations.
        this.recyclerView.setItemAnimator(null);
        EmptyViewHelper emptyViewHelper = this.spaceContextHolder;
        emptyViewHelper.setImage2(R.drawable.img_empty_moments);
        emptyViewHelper.setMessage2(getString(R.string.photo_movie_generating));
        // The empty view starts visible with the generating message until the first non-empty
        // result hides it.
        this.spaceContextHolder.showNow();
    }

    @Override
    public void registerBus() {
        if (getArguments() != null) {
            ensureSpaceContext();
            if (this.spaceContext.isMainSpace()) {
                // Only the main space's fragment is registered with FragmentTracker.
                FragmentTracker.INSTANCE.addFragment(this);
            }
        }
    }

    @Override
    public void scrollToTop() {
        RecyclerView recyclerView = this.recyclerView;
        // recyclerView is null before onViewCreated, and this call then does nothing.
        if (recyclerView != null && !isDetached()) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void subscribeWhenVisible() {
        ensureSpaceContext();
        SpaceContext spaceContext = this.spaceContext;
        // An enter event is reported each time the tab becomes visible.
        new ServiceReporter(spaceContext).reportEvent("enter");
        super.subscribeWhenVisible();
        // The sort by the newest content time must run before buildSectionItems, because order decides each
        // month's header entry and which entries pass the threshold. Long.compare avoids the
        // overflow a subtracted difference could cause.
        Disposable disposable = this.toggleViewModel.storage.loadMoments().observeOn(ExecutorHolder.getExecutor()).doOnNext(list -> {
            // newest moments first
            Collections.sort(list, (first, second) -> Long.compare(second.moment.lastedContentTime, first.moment.lastedContentTime));
        }).map(list -> MomentItemsHelper.buildSectionItems(this.adapter.mode, list)).subscribeOn(ExecutorHolder.getExecutor()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(items -> {
            // Runs on the main thread. An empty result shows the empty view and leaves the old
            // items in the adapter; otherwise the item list is replaced whole and redrawn.
            if (items.isEmpty()) {
                this.spaceContextHolder.showNow();
            } else {
                this.spaceContextHolder.hideNow();
                MomentListAdapter adapter = this.adapter;
                adapter.items = items;
                Logger2.debug("MomentListAdapter", items.toString());
                adapter.notifyDataSetChanged();
            }
        }).subscribe();
        // Added to the shared disposables, which unSubscribeWhenInvisible clears when the tab goes
        // invisible.
        this.disposables.add(disposable);
    }

    @Override
    public void unSubscribeWhenInvisible() {
        super.unSubscribeWhenInvisible();
        this.disposables.clear();
    }
}
