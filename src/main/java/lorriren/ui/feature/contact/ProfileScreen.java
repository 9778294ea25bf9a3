/*
 * Wraps a profile view: it binds a toolbar and a load-more list, wires the back arrow to the
 * activity, and feeds profile and stream data into one ProfileAdapter. Callers push data in
 * through setProfile, setItems and addItems, and subscribe to the adapter's and list's subjects
 * through the getters, which only works once the constructor has built the adapter. Each data
 * method and initList first asks PatchProxy whether patchRedirect takes the call; if so, it
 * dispatches there and returns without running its own body.
 */
package lorriren.ui.feature.contact;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import rx.Observable;
import rx.subjects.PublishSubject;
import lorriren.model.api.response.NUserProfile;
import lorriren.model.data.StreamItem;
import lorriren.model.data.User;
import lorriren.presentation.ui.BaseScreen;
import lorriren.ui.widget.LoadMoreRecyclerView;

import java.util.List;

public final class ProfileScreen extends BaseScreen {
    /**
     * Static, so one value is shared by every instance; PatchProxy checks it before the guarded
     * methods run.
     */
    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.listview)
    LoadMoreRecyclerView listView;
    public PublishSubject<Void> backClicks = PublishSubject.create();
    public PublishSubject<User> selectedItems = PublishSubject.create();
    private final Context context;
    private Activity activity;
    private ProfileAdapter adapter;

    private NUserProfile profile;

    public ProfileScreen(Activity activity, View view, long userId) {
        this.context = view.getContext();
        this.activity = activity;
        // Binding must come before toolbar or listView is touched, or both fields are still null.
        ButterKnife.bind(this, view);
        toolbar.setNavigationIcon(R.drawable.ic_navbar_back);
        toolbar.setNavigationOnClickListener(v -> {
            // Skips the back press while the activity is already finishing, so it is not delivered
            // again.
            if (!activity.isFinishing()) {
                activity.onBackPressed();
            }
        });
        // The adapter is built before initList so that setAdapter there gets a non-null adapter.
        adapter = new ProfileAdapter(context);
        initList();
    }

    public void setProfile(NUserProfile profile) {
        if (PatchProxy.isSupport(new Object[]{profile}, this, patchRedirect, false, 11502, new Class[]{NUserProfile.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{profile}, this, patchRedirect, false, 11502, new Class[]{NUserProfile.class}, Void.TYPE);
            return;
        }
        // The adapter gets the profile before the field is stored, and a null profile is passed on
        // as is.
        adapter.setUserProfile(profile);
        this.profile = profile;
        // The delete group is shown only for a non-null profile whose isContact is true; null or
        // non-contact hides it, so each call brings the menu in line with the latest profile.
        if (profile != null && profile.isContact) {
            toolbar.getMenu().setGroupVisible(R.id.group_delete, true);
        } else
            toolbar.getMenu().setGroupVisible(R.id.group_delete, false);
    }

    public NUserProfile getProfile() {
        return profile;
    }

    /**
     * Replaces the adapter's streams, while addItems appends to them, for example with the next
     * page after a load-more event.
     */
    public void setItems(List<StreamItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, patchRedirect, false, 11503, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, patchRedirect, false, 11503, new Class[]{List.class}, Void.TYPE);
            return;
        }
        adapter.setStreams(items);
    }

    public void addItems(List<StreamItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, patchRedirect, false, 11504, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, patchRedirect, false, 11504, new Class[]{List.class}, Void.TYPE);
            return;
        }
        adapter.appendStreams(items);
    }

    public Observable<User> getSelectionEvents() {
        return adapter.userClickSubject;
    }

    public Observable<User> getItemClicks() {
        return adapter.labelClickSubject;
    }

    public Observable<Long> getSelectedIds() {
        return adapter.peopleClickSubject;
    }

    public Observable<Void> getLoadMoreEvents() {
        return listView.bottomLoadEvent;
    }

    /**
     * Returns the list's topFinishedEvent subject itself, so callers can also emit into it.
     */
    public PublishSubject<Void> getRefreshRequests() {
        return listView.topFinishedEvent;
    }

    public Observable<Long> getAdapterEvents() {
        return adapter.streamClickSubject;
    }

    private void initList() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11505, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11505, new Class[0], Void.TYPE);
            return;
        }
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // With no item animator, rows change without animation when the adapter updates.
        listView.setItemAnimator(null);
        listView.setAdapter(adapter);
        // The adapter is put in loading state before any data has been set.
        adapter.setLoading(true);
        adapter.setLoadFlags(16);
    }
}
