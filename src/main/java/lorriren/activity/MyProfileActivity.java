/*
 * Displays a user profile and a paged feed of stream entries. onCreate builds the presenter and
 * screen, connects three screen event streams to actions, then fetches the profile and the first
 * feed page. The pagination field carries the cursor from each loaded page to the load-more
 * action, which either requests the next page through loadFeed or just ends the load-more signal.
 * Search-result and stream navigation are handed to the presenter.
 */
package lorriren.activity;

import android.os.Bundle;
import androidx.core.util.Pair;
import android.text.TextUtils;

import lorriren.model.api.response.NPagination;
import lorriren.model.api.response.NUserProfile;
import lorriren.model.data.StreamEntry;
import lorriren.ui.MvpGlideActivity;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.presenter.ProfilePresenter;
import lorriren.ui.screen.MyProfileScreen;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import solid.rx.IgnoreErrorSubscriber;

import tc.lorriren.R;

public class MyProfileActivity extends MvpGlideActivity<ProfilePresenter, MyProfileScreen> implements SessionUI {
    /**
     * Paging state of the last page received; it stays null until the first feed response arrives,
     * so a load-more before then only signals completion.
     */
    NPagination pagination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        // Both must be assigned before the connect calls and loads below, because the actions and
        // subscribers read these fields.
        presenter = new ProfilePresenter(this);
        screen = new MyProfileScreen(this, getWindow().getDecorView(), getRequestManager());

        connect(screen.gotoSearchResultEvent(), provideJumpSearchResultAction());
        connect(screen.loadMoreEvent(), provideLoadMoreAction());
        connect(screen.gotoStreamEvent(), provideGotoStreamAction());

        loadUser();
        // A null cursor means the first page: TextUtils.isEmpty(null) is true, so the result
        // replaces the list instead of appending to it.
        loadFeed(null);
    }

    private void loadUser() {
        // Work runs on the io scheduler and the result is delivered on the main thread, where the
        // screen is updated.
        presenter.loadUser().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new IgnoreErrorSubscriber<NUserProfile>() {
            @Override
            public void onNext(NUserProfile profile) {
                screen.setUser(profile);
            }
        });
    }

    final void loadFeed(final String next) {
        presenter.getUserStreams(presenter.uid, next)
                .subscribe(new IgnoreErrorSubscriber<Pair<List<StreamEntry>, NPagination>>() {
                    @Override
                    public void onNext(Pair<List<StreamEntry>, NPagination> result) {
                        // Stored before touching the list so the next load-more reads this page's
                        // cursor and hasMore flag.
                        pagination = result.second;
                        // A null or empty next marks the first page and replaces the entries; a
                        // non-empty cursor taken from pagination.next adds the new entries after
                        // the existing ones.
                        if (TextUtils.isEmpty(next)) {
                            screen.setStreamEntrys(result.first);
                        } else {
                            screen.appendStreamEntrys(result.first);
                        }

                        // Ends the load-more state on success; onError does the same, so a failed
                        // request does not leave it pending.
                        screen.finishLoadMoreEvent().onNext(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        screen.finishLoadMoreEvent().onNext(null);
                    }
                });
    }

    private rx.functions.Action1<Long> provideJumpSearchResultAction() {
        return new Action1<Long>() {
            @Override
            public void call(Long startTime) {
                presenter.gotoSearchResult(startTime);
            }
        };
    }

    private rx.functions.Action1<Void> provideLoadMoreAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // If the last page had hasMore true, its next cursor is requested; if hasMore is
                // false or no page has arrived yet, no request is made and the load-more state is
                // ended at once.
                if (pagination != null && pagination.hasMore) {
                    loadFeed(pagination.next);
                } else {
                    screen.finishLoadMoreEvent().onNext(null);
                }
            }
        };
    }

    private Action1<Long> provideGotoStreamAction() {
        return new Action1<Long>() {
            @Override
            public void call(Long id) {
                presenter.gotoStream(id);
            }
        };
    }


}
