/*
 * Shows the user's profile and a paged list of their stream items. onCreate creates the presenter
 * and screen, then connects three screen event streams (user id clicks, load-more events and
 * stream clicks) to observers. After that it loads the profile and the first page, and onResume
 * loads both again. The pagination from the latest page is kept in a field, and onLoadMore uses it
 * to choose the next cursor. Each completed page, or a load-more with nothing left to fetch, emits
 * on the screen's refresh events.
 */
package lorriren.ui.feature.contact;

import android.os.Bundle;
import androidx.core.util.Pair;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;
import rx.schedulers.Schedulers;
import lorriren.R;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.SimpleSubscriber2;
import lorriren.model.api.response.NPagination;
import lorriren.model.api.response.NUserProfile;
import lorriren.model.data.StreamItem;
import lorriren.presentation.ui.BaseActivity2;

import java.util.List;

public class MyProfileActivity extends BaseActivity2<MyProfilePresenter, MyProfileScreen> {

   
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the first page arrives, then replaced by each page's pagination; onLoadMore reads
     * it to decide whether to fetch more.
     */
    private NPagination pagination;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11405, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11405, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        // presenter and screen must exist before the connect calls and loads below, all of which
        // use them.
        presenter = new MyProfilePresenter(this);
        screen = new MyProfileScreen(this, getWindow().getDecorView());
        connect(screen.getUserIdClicks(), createItemClickObserver());
        connect(screen.getLoadMoreEvents(), createLoadMoreObserver());
        connect(screen.getStreamClicks(), createItemDeleteObserver());
        loadProfile();
        // A null cursor fetches the first page.
        loadPage(null);
    }

    private void loadProfile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11406, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11406, new Class[0], Void.TYPE);
            return;
        }
        // The profile is fetched on the io scheduler and delivered on the main thread, where
        // setUserProfile updates the views.
        presenter.getProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber2() {
                   
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onNext(Object o) {
                        // The cast expects getProfile to emit NUserProfile values; anything else
                        // throws ClassCastException.
                        showProfile((NUserProfile) o);
                    }

                    // This anonymous subscriber has its own changeQuickRedirect, separate from the
                    // activity's.
                    public void showProfile(NUserProfile userProfile) {
                        if (PatchProxy.isSupport(new Object[]{userProfile}, this, changeQuickRedirect, false, 11415, new Class[]{NUserProfile.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{userProfile}, this, changeQuickRedirect, false, 11415, new Class[]{NUserProfile.class}, Void.TYPE);
                            return;
                        }
                        screen.setUserProfile(userProfile);
                    }
                });
    }

    // A null or empty cursor loads the first page and replaces the list
    private void loadPage(String cursor) {
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 11407, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 11407, new Class[]{String.class}, Void.TYPE);
            return;
        }
        presenter.getStreams(presenter.userId, cursor).subscribe(new SimpleSubscriber2() {
           
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNext(Object o) {
                // The cast expects getStreams to emit a pair of the item list and its pagination.
                showPage((Pair<List<StreamItem>, NPagination>)o);
            }

            public void showPage(Pair<List<StreamItem>, NPagination> pair) {
                if (PatchProxy.isSupport(new Object[]{pair}, this, changeQuickRedirect, false, 11416, new Class[]{Pair.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{pair}, this, changeQuickRedirect, false, 11416, new Class[]{Pair.class}, Void.TYPE);
                    return;
                }
                // pagination is replaced before the list is updated, so the next load-more uses
                // this page's cursor.
                pagination = pair.second;
                // cursor is the argument captured from the enclosing loadPage call.
                if (TextUtils.isEmpty(cursor)) {
                    screen.setStreams(pair.first);
                } else {
                    screen.addStreams(pair.first);
                }
                // Emitting on refresh events tells the screen the load has finished.
                screen.getRefreshEvents().onNext(null);
            }
        });
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11408, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11408, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Runs on every resume, so a fresh start calls both loads twice: once from onCreate and
        // once here.
        loadProfile();
        loadPage(null);
    }

    private Action1<Long> createItemClickObserver() {
        // Unless a patch supplies the observer, a new ItemClickObserver is built around this
        // activity.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11409, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11409, new Class[0], Action1.class) : new ItemClickObserver(this);
    }

    final void onItemClick(Long stream) {
        // Opening the item is handed to the presenter along with its id.
        presenter.openStream(stream);
    }

    private Action1<Void> createLoadMoreObserver() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11410, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11410, new Class[0], Action1.class) : new LoadMoreObserver(this);
    }

    final void onLoadMore(Void aVoid) {
        // Without a further page only the loading state is ended
        if (pagination == null || !pagination.hasMore) {
            screen.getRefreshEvents().onNext(null);
        } else {
            // For example, with hasMore true and next "abc", loadPage("abc") appends the next
            // page, while an empty next would replace the list.
            loadPage(pagination.next);
        }
    }

    private Action1<Long> createItemDeleteObserver() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11411, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11411, new Class[0], Action1.class) : new ItemDeleteObserver(this);
    }

    final void onDeleteItem(Long id) {
        // Deletion is handed to the presenter, and the shown list is not reloaded here.
        presenter.deleteStream(id);
    }
}
