/*
 * Shows one user's profile and that user's stream feed, for the id in the "user_id" intent extra.
 * onCreate builds the presenter and screen, links each screen event to an action, then loads the
 * profile and the first feed page. The add, remove and rename actions call the presenter and
 * reload the profile when they succeed; rename first asks for the new name in a dialog. Feed
 * paging keeps the last NPagination in a field, and the load-more action reads it to ask for the
 * next page. Sharing opens a picker, and the picked items come back through onActivityResult to
 * the presenter.
 */
package lorriren.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.util.Pair;
import android.text.TextUtils;
import android.app.ProgressDialog;

import lorriren.model.api.response.NPagination;
import lorriren.model.api.response.NUserProfile;
import lorriren.model.data.StreamEntry;
import lorriren.model.data.User;
import lorriren.presenters.Presenters;
import lorriren.ui.MvpGlideActivity;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.presenter.ProfilePresenter;
import lorriren.ui.screen.ProfileScreen;
import lorriren.util.rx.observable.ExDialogObservable;
import lorriren.util.rx.observable.ProgressDialogSubscriber;
import lorriren.util.rx.observable.ToastErrorSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

import solid.rx.EmptySubscriber;
import solid.rx.IgnoreErrorSubscriber;
import solid.util.Lists;

import tc.lorriren.R;

public class ProfileActivity extends MvpGlideActivity<ProfilePresenter, ProfileScreen> implements SessionUI {

    /**
     * Last pagination returned by loadFeed. It stays null until a page loads and is not changed
     * when a load fails; load-more treats null as "no more pages".
     */
    NPagination pagination;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-empty pick result is shared. It is copied into a new ArrayList before it goes
        // to the presenter, and the share outcome is not shown here.
        List result = Presenters.parsePickResult(requestCode, resultCode, data);
        if (Lists.notEmpty(result)) {
            presenter.shareTo(this, new ArrayList<>(result))
                    .subscribe(new EmptySubscriber<Void>());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // A missing extra gives uid 0. The same uid goes to both the presenter and the screen, so
        // they always refer to the same user.
        long uid = getIntent().getLongExtra("user_id", 0L);
        presenter = new ProfilePresenter(this, uid);
        screen = new ProfileScreen(this, getWindow().getDecorView(), getRequestManager(), uid);

        connect(screen.deleteUserEvent, provideRemoveUserAction());
        connect(screen.addUserEvent(), provideAddUserAction());
        connect(screen.renameUserEvent(), provideModifyNameAction());
        connect(screen.gotoSearchResultEvent(), provideJumpSearchResultAction());
        connect(screen.shareEvent, provideShareAction());
        connect(screen.loadMoreEvent(), provideLoadMoreAction());
        connect(screen.gotoStreamEvent(), provideGotoStreamAction());

        // A null offset asks for the first page, which loadFeed uses to replace the list rather
        // than append to it.
        loadUser();
        loadFeed(null);
    }

    final void loadUser() {
        // Only onNext is overridden, so the screen changes only when a profile arrives; a failed
        // load leaves the current view as it is.
        presenter.loadUser().subscribe(new IgnoreErrorSubscriber<NUserProfile>() {
            @Override
            public void onNext(NUserProfile response) {
                screen.setUser(response);
            }
        });
    }

    private Action1<User> provideAddUserAction() {
        return new Action1<User>() {
            @Override
            public void call(final User user) {
                // A successful add reloads the profile so the screen shows the new relation; the
                // subscriber is given the activity as its context.
                presenter.addUser(user.id).subscribe(new ToastErrorSubscriber<Void>(ProfileActivity.this) {
                    @Override
                    public void onNext(Void response) {
                        loadUser();
                    }
                });
            }
        };
    }

    private Action1<User> provideRemoveUserAction() {
        return new Action1<User>() {
            @Override
            public void call(final User user) {
                presenter.removeUser(user.id).subscribe(new ToastErrorSubscriber<Void>(ProfileActivity.this) {
                    @Override
                    public void onNext(Void response) {
                        loadUser();
                    }
                });
            }
        };
    }

    private Action1<User> provideModifyNameAction() {
        return new Action1<User>() {
            @Override
            public void call(final User user) {
                // The dialog is created here but shown only inside flatMap, after the user enters
                // a name, so cancelling the name dialog never shows it. The same dialog goes to
                // ProgressDialogSubscriber. observeOn moves the success, fail and complete
                // callbacks to the main thread.
                final ProgressDialog pd = new ProgressDialog(ProfileActivity.this);
                ExDialogObservable.modifyScreenNameDialog(ProfileActivity.this,
                        user.getShowName()).flatMap(new Func1<String, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(String newName) {
                        pd.show();
                        return presenter.renameUser(user.id, newName);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ProgressDialogSubscriber(ProfileActivity.this, pd).success(R.string.modify_success)
                                .fail(R.string.modify_fail).complete(new Action0() {
                            @Override
                            public void call() {
                                loadUser();
                            }
                        }));
            }
        };
    }

    private Action1<Long> provideJumpSearchResultAction() {
        return new Action1<Long>() {
            @Override
            public void call(Long resp) {
                presenter.gotoSearchResult(resp);
            }
        };
    }

    private Action1<? super Void> provideShareAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The selection is handled in onActivityResult, which parses pick results and
                // shares them.
                PickActivity.startActivity(ProfileActivity.this,
                    getString(R.string.select_photo), true, null, false);
            }
        };
    }

    /**
     * An empty or null offset marks the first page and replaces the list; any other offset
     * appends. For example, loadFeed(null) calls setStreamEntrys, and a later load-more call
     * loadFeed(pagination.next) calls appendStreamEntrys. The pagination field changes only on
     * success. Both success and error emit on finishLoadMoreEvent so the screen's load-more state
     * is always ended.
     */
    final void loadFeed(final String offset) {
        presenter.getUserStreams(presenter.uid, offset)
                .subscribe(new IgnoreErrorSubscriber<Pair<List<StreamEntry>, NPagination>>() {
                    @Override
                    public void onNext(Pair<List<StreamEntry>, NPagination> response) {
                        pagination = response.second;
                        if (TextUtils.isEmpty(offset)) {
                            screen.setStreamEntrys(response.first);
                        } else {
                            screen.appendStreamEntrys(response.first);
                        }
                        screen.finishLoadMoreEvent().onNext(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        screen.finishLoadMoreEvent().onNext(null);
                    }
                });
    }

    private Action1<Void> provideLoadMoreAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void v) {
                // If no page has loaded yet or hasMore is false, finishLoadMoreEvent is emitted at
                // once. This ends the screen's pending load-more state without making a request.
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
            public void call(Long streamId) {
                presenter.gotoStream(streamId);
            }
        };
    }
}
