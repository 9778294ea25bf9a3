/*
 * Creates a new stream and then walks the user through picking media for it and adding friends to
 * it. onCreate builds the presenter and screen, then opens a naming dialog; confirming it creates
 * the stream behind a progress dialog and, on completion, switches the screen to the media-picking
 * layout, while any other dialog action or an error finishes the activity. Screen events are wired
 * through connect to presenter calls that reload the media library by tag, upload the chosen
 * media, add selected members or skip. onResume reapplies a restored media selection while that
 * layout is visible and refreshes the tag list.
 */
package lorriren.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.core.util.Pair;

import lorriren.model.data.SingleContact;
import lorriren.model.data.Tag;
import lorriren.model.data.User;
import lorriren.ui.MvpGlideActivity;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.presenter.NewStreamPresenter;
import lorriren.ui.screen.NewStreamScreen;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.util.rx.observable.ExDialogObservable;
import lorriren.util.rx.observable.ProgressDialogSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import solid.rx.EmptySubscriber;
import solid.rx.IgnoreErrorSubscriber;

import tc.lorriren.R;

public class NewStreamActivity extends MvpGlideActivity<NewStreamPresenter, NewStreamScreen> implements SessionUI {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_stream);
        // The presenter and screen must both be assigned before newStream() and the connect calls,
        // because the dialog callbacks and every event action read these fields.
        presenter = new NewStreamPresenter(this);
        screen = new NewStreamScreen(this, getWindow().getDecorView(), getRequestManager());

        // The naming dialog opens immediately; the media layout is only shown later from addMedia,
        // once stream creation completes.
        newStream();

        connect(screen.skipEvent, provideSkipAction());
        connect(screen.addMediaDoneEvent, provideAddMediaDoneAction());
        connect(screen.addFriendDoneEvent, provideAddFriendDoneAction());
        connect(screen.loadContactEvent(), provideLoadContactAction());
        // Selecting a tag reloads the library limited to that tag's id, and the returned sections
        // replace what the screen shows.
        connect(screen.tagSelectedEvent(), new Action1<Tag>() {
            @Override
            public void call(Tag tag) {
                presenter.loadLibrary(tag.id).subscribe(new IgnoreErrorSubscriber<List<MediaSection>>() {
                    @Override
                    public void onNext(List<MediaSection> mediaSections) {
                        screen.setMediaSection(mediaSections);
                    }
                });
            }
        });
        // Deselecting a tag uses the no-argument loadLibrary overload, so the screen goes back to
        // the unfiltered library.
        connect(screen.tagUnselectEvent(), new Action1<Tag>() {
            @Override
            public void call(Tag tag) {
                presenter.loadLibrary().subscribe(new IgnoreErrorSubscriber<List<MediaSection>>() {
                    @Override
                    public void onNext(List<MediaSection> mediaSections) {
                        screen.setMediaSection(mediaSections);
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The restored selection is only pushed back when the screen is on the media-picking step;
        // on other layouts it is left untouched.
        if (screen.isShowAddMediaLayout()) {
            screen.setSelection(presenter.getRestoredSelection());
        }
        // Runs on every resume, so the tag list is fetched again each time the activity returns to
        // the foreground.
        presenter.loadTagList().subscribe(new IgnoreErrorSubscriber<List<Tag>>() {
            @Override
            public void onNext(List<Tag> tagList) {
                screen.setTagList(tagList);
            }
        });
    }

    private Action1<? super Void> provideAddMediaDoneAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The selection is copied into a new ArrayList, so the presenter works on a
                // snapshot rather than the list the screen holds.
                presenter.uploadKeysAndAddToStream(NewStreamActivity.this,
                        new ArrayList<>(screen.getMediaSelection())).subscribe(
                        new EmptySubscriber<Object>() {
                            @Override
                            public void onCompleted() {
                                // presenter.done() runs only when the upload stream completes; the
                                // field is checked for null first because this callback arrives
                                // asynchronously.
                                if (presenter != null) {
                                    presenter.done();
                                }
                            }
                        });
            }
        };
    }

    private Action1<? super Void> provideAddFriendDoneAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                ShareMediaTarget target = screen.getFriendSelection();
                // Finishing with no users and no contacts selected behaves like the skip button:
                // presenter.skip() is called and no members are added.
                if (target.userList.size() == 0 && target.contactList.size() == 0) {
                    presenter.skip();
                } else {
                    final ProgressDialog dialog = new ProgressDialog(NewStreamActivity.this);
                    dialog.show();
                    // Results are moved to the main thread because the callbacks dismiss the
                    // dialog and call presenter.done().
                    presenter.addMember(target.userList, target.contactList)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new IgnoreErrorSubscriber<User>() {
                                @Override
                                public void onError(Throwable e) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNext(User user) {
                                    // The dialog is dismissed in both onError and onNext;
                                    // presenter.done() runs on each emitted user, so only a
                                    // successful add moves on.
                                    dialog.dismiss();
                                    presenter.done();
                                }
                            });
                }
            }
        };
    }

    private Action1<? super Void> provideSkipAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                presenter.skip();
            }
        };
    }

    private Action1<Void> provideLoadContactAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The presenter is told that contacts were requested before the friend list is
                // loaded; the pair's first element holds users and its second single contacts.
                presenter.setLoadContactState(true);
                presenter.loadFriendList().subscribe(new IgnoreErrorSubscriber<Pair<List<User>, List<SingleContact>>>() {
                    @Override
                    public void onNext(Pair<List<User>, List<SingleContact>> userListPair) {
                        screen.setFriendList(userListPair.first, userListPair.second);
                    }
                });
            }
        };
    }

    private void newStream() {
        ExDialogObservable.newStreamDialog(this, false).subscribe(new IgnoreErrorSubscriber<ExDialogObservable.ActionData>() {
            @Override
            public void onNext(ExDialogObservable.ActionData data) {
                // action 1 confirms the dialog; arg carries the entered stream name
                if (data.action == 1) {
                    final ProgressDialog d = new ProgressDialog(NewStreamActivity.this);
                    d.show();
                    // arg is cast to String and used as the stream name; ProgressDialogSubscriber
                    // receives the dialog d, shows create_fail on failure, finishes the activity
                    // on error and calls addMedia on completion.
                    presenter.newStream((String) data.arg)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ProgressDialogSubscriber(NewStreamActivity.this, d)
                                    .fail(R.string.create_fail)
                                    .error(new Action0() {
                                        @Override
                                        public void call() {
                                            finish();
                                        }
                                    })
                                    .complete(new Action0() {
                                        @Override
                                        public void call() {
                                            addMedia();
                                        }
                                    }));
                } else {
                    // Any action value other than 1 closes the activity without creating a stream.
                    NewStreamActivity.this.finish();
                }
            }
        });
    }

    final void addMedia() {
        // Both fields are checked because addMedia is reached from the asynchronous completion of
        // stream creation.
        if (screen != null && presenter != null) {
            screen.showAddMediaLayout();
            // Unlike the tag handlers, this load is explicitly subscribed on the io scheduler and
            // observed on the main thread before the sections reach the screen.
            presenter.loadLibrary()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new IgnoreErrorSubscriber<List<MediaSection>>() {
                        @Override
                        public void onNext(List<MediaSection> sections) {
                            screen.setMediaSection(sections);
                        }
                    });
        }
    }

    /**
     * Switches to the friend layout and fills it with the users and single contacts from
     * loadFriendList, without setting the load-contact state.
     */
    private void addFriend() {
        screen.showAddFriendLayout();
        presenter.loadFriendList().subscribe(new IgnoreErrorSubscriber<Pair<List<User>, List<SingleContact>>>() {
            @Override
            public void onNext(Pair<List<User>, List<SingleContact>> userListPair) {
                screen.setFriendList(userListPair.first, userListPair.second);
            }
        });
    }

}
