/*
 * Builds the my-profile page from an inflated layout: it binds the list and toolbar, wires the
 * back arrow to the activity and attaches a MyProfileAdapter. The setters forward profile and
 * stream data straight to the adapter, which rebuilds and refreshes the list. The getters hand
 * callers the adapter's tap subjects and the list's load-more and refresh events, so a caller
 * subscribes to them and answers with setUserProfile, setStreams or addStreams.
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

import rx.Observable;
import lorriren.R;
import rx.subjects.PublishSubject;
import lorriren.model.api.response.NUserProfile;
import lorriren.model.data.StreamItem;
import lorriren.presentation.ui.BaseScreen;
import lorriren.ui.widget.LoadMoreRecyclerView;

import java.util.List;

public final class MyProfileScreen extends BaseScreen {
    public static ChangeQuickRedirect patchRedirect;
    private final Context context;

    @BindView(R.id.listview)
    LoadMoreRecyclerView listView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private MyProfileAdapter adapter;

    public MyProfileScreen(Activity activity, View view) {
        context = view.getContext();
        // Binding must come before any toolbar or list use, since those fields are null until now.
        ButterKnife.bind(this, view);
        toolbar.setNavigationIcon(R.drawable.ic_navbar_back);
        // The back arrow just delegates to the activity's back handling.
        toolbar.setNavigationOnClickListener(view1 -> activity.onBackPressed());
        // The adapter is created from the view's context and attached to the list in setupList.
        adapter = new MyProfileAdapter(context);
        setupList();
    }

    public void setUserProfile(NUserProfile userProfile) {
        if (PatchProxy.isSupport(new Object[]{userProfile}, this, patchRedirect, false, 11437, new Class[]{NUserProfile.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userProfile}, this, patchRedirect, false, 11437, new Class[]{NUserProfile.class}, Void.TYPE);
            return;
        }
        adapter.setUserProfile(userProfile);

    }

    public void setStreams(List<StreamItem> streams) {
        if (PatchProxy.isSupport(new Object[]{streams}, this, patchRedirect, false, 11438, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{streams}, this, patchRedirect, false, 11438, new Class[]{List.class}, Void.TYPE);
            return;
        }
        adapter.setStreams(streams);
    }

    public void addStreams(List<StreamItem> streams) {
        if (PatchProxy.isSupport(new Object[]{streams}, this, patchRedirect, false, 11439, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{streams}, this, patchRedirect, false, 11439, new Class[]{List.class}, Void.TYPE);
            return;
        }
        adapter.addStreams(streams);
    }

    /**
     * Emits the peopleId from taps on the header's thumbnail strip.
     */
    public Observable<Long> getUserIdClicks() {
        return adapter.userClicks;
    }

    public Observable<Void> getLoadMoreEvents() {
        return listView.bottomLoadEvent;
    }

    /**
     * Unlike the other getters, this returns the subject type, so callers may also emit on it.
     */
    public PublishSubject<Void> getRefreshEvents() {
        return listView.topFinishedEvent;
    }

    public Observable<Long> getStreamClicks() {
        return adapter.streamClicks;
    }

    private void setupList() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11440, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11440, new Class[0], Void.TYPE);
            return;
        }
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // A null animator means notifyDataSetChanged redraws rows without change animations.
        listView.setItemAnimator(null);
        listView.setAdapter(adapter);
        // The list starts out expecting more pages, before any stream has arrived.
        adapter.setHasMore(true);
        adapter.setLoadFlags(16);
    }
}
