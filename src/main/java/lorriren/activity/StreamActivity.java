/*
 * Shows a single stream, identified by the "stream_id" intent extra, and turns the user's actions
 * into presenter calls. onCreate builds the presenter and then the screen, and links each screen,
 * adapter and presenter event to a handler through connect. Each handler either navigates, opens a
 * dialog, or starts a presenter operation. Operation results are observed on the main thread and
 * then refresh part of the screen. onResume reloads the stream and, only once it arrives, the
 * local media ids, members and media sections; later changes reload just the affected part.
 * Operations that modify the stream report through ProgressDialogSubscriber with their own success
 * and failure strings.
 */
package lorriren.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import lorriren.model.api.response.NStreamPeoples;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamMedia;
import lorriren.model.data.User;
import lorriren.model.event.LocalMediaUploadEvent;
import lorriren.ui.MvpGlideActivity;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.convention.StreamUI;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.data.ShareTarget;
import lorriren.ui.dialog.GenerateNewStreamDialog;
import lorriren.ui.dialog.Share2StreamDialog;
import lorriren.ui.dialog.ShareToAppDialog;
import lorriren.ui.presenter.StreamPresenter;
import lorriren.ui.screen.StreamScreen;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.util.NavUtils;
import lorriren.util.ShareUtils;
import lorriren.util.analytics.AnalyticKit;
import lorriren.util.functor.BooleanFilters;
import lorriren.util.rx.observable.ExDialogObservable;
import lorriren.util.rx.observable.ProgressDialogSubscriber;
import lorriren.util.rx.observable.ToastErrorSubscriber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import solid.rx.EmptySubscriber;
import solid.rx.IgnoreErrorSubscriber;
import solid.util.Lists;
import solid.util.ToastUtils;

import tc.lorriren.R;

/**
 * Owns streamId. The presenter and screen fields it inherits are only assigned when onCreate finds
 * a usable id.
 */
public class StreamActivity extends MvpGlideActivity<StreamPresenter, StreamScreen> implements SessionUI, StreamUI {
    /**
     * Set once in onCreate from the intent. Zero means the extra was absent, and the activity
     * finishes, so every handler below runs with a non-zero id.
     */
    long streamId;

    @Override public void onBackPressed() {
        // When the screen consumes the back press, the activity stays open and the presenter's
        // read update is not started. Otherwise the update is started first, and super then closes
        // the activity.
        if (screen.handleBack()) {
            return;
        }
        presenter.updateReadAsync();
        super.onBackPressed();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter turns the picker result into media keys. If it yields no keys, the method
        // returns before analytics or upload, so a cancelled pick adds nothing.
        List<MediaKey> newKeys = presenter.parsePickResult(requestCode, resultCode, data);
        if (!Lists.notEmpty(newKeys)) return;
        AnalyticKit.streamAdd(newKeys.size());
        // The upload receives the activity and the stream id. Media sections are reloaded only in
        // onCompleted, so an upload that ends in error leaves the section list as it was.
        presenter.uploadKeysAndAddToStream(this, streamId, newKeys).subscribe(new EmptySubscriber<Object>() {
            @Override public void onCompleted() {
                loadMediaSection();
            }
        });
    }

    @Override
    public long getStreamId() {
        return streamId;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream);

        // getLongExtra defaults to 0 when the extra is missing. Returning right after finish keeps
        // the presenter and screen from being built for a stream that does not exist.
        streamId = getIntent().getLongExtra("stream_id", 0);
        if (streamId == 0) {
            ToastUtils.show(this, R.string.error_invalid_intent);
            finish();
            return;
        }

        // The presenter must exist before the screen, because the screen is given
        // presenter.getUid() and the request manager at construction.
        presenter = new StreamPresenter(this, streamId);
        screen = new StreamScreen(this, getWindow().getDecorView(), presenter.getUid(), getRequestManager());

        // Each connect pairs one event source with the handler that reacts to it. Three screen
        // sources (add member, share click, select friend) all lead to the same invite screen for
        // this stream.
        connect(screen.addMemberClickedEvent(), provideAddMemberAction());
        connect(screen.addMediaEvent(), provideAddMediaAction());
        connect(screen.removeMediaEvent(), provideRemoveMediaAction());
        connect(screen.shareEvent, provideShareAction(this));
        connect(screen.memberClickedEvent(), provideSetStreamAction());
        connect(presenter.debugMediaChangeEvent(), provideDebugMediaChangeAction());
        connect(presenter.mediaChangeEvent(), provideMediaChangeAction());
        connect(presenter.memberChangeEvent(), provideMemberChangeAction());
        connect(presenter.mediaUploadEvent(), provideMediaUploadAction());
        connect(screen.getAdapter().viewEvent, provideViewMediaAction());
        connect(screen.getAdapter().getCloseShareRemindClickEvent(), provideNotShareAction());
        connect(screen.getAdapter().getSelectFriendClickEvent(), provideSelectFriendAction());
        connect(screen.batchDownloadEvent, provideBatchDownloadAction());
        // Turns every selected StreamMedia's mediaId into a cloud media key string, keeping list
        // order; three selected items give keys[0] to keys[2]. The new story screen is then opened
        // with those keys, and edit mode ends.
        connect(screen.newStoryEvent, new Action1<List<StreamMedia>>() {
            @Override public void call(List<StreamMedia> list) {
                String[] keys = new String[list.size()];
                for (int i = 0, size = list.size(); i < size; i++) {
                    keys[i] = MediaKey.ofCloudMedia(list.get(i).mediaId).toString();
                }
                NavUtils.gotoNewStory(StreamActivity.this, keys);
                screen.stopEdit();
            }
        });
        connect(screen.saveToLibEvent, new Action1<List<StreamMedia>>() {
            @Override public void call(List<StreamMedia> list) {
                // The outcome is reported separately through savedToLibEvent, which shows the
                // toast and leaves edit mode.
                presenter.saveToLib(list);
            }
        });
        this.connect(presenter.savedToLibEvent, new Action1<Void>() {
            @Override public void call(Void aVoid) {
                ToastUtils.shortShow(StreamActivity.this, getString(R.string.saved_to_lib));
                screen.stopEdit();
            }
        });
        this.connect(screen.renameClickEvent(), new Action1<Void>() {
            @Override public void call(Void aVoid) {
                // The rename dialog is prefilled with the current name, or with an empty string if
                // the stream is not loaded yet. For each name it returns, a progress dialog is
                // shown and updateName is observed on the main thread. doOnCompleted starts
                // reloadStream before completion reaches the subscriber that reports success, and
                // it is skipped on error.
                ExDialogObservable.updateStreamDialog(StreamActivity.this,
                        presenter.getStream() != null ? presenter.getStream().name : "").subscribe(new IgnoreErrorSubscriber<String>() {
                    @Override public void onNext(String s) {
                        ProgressDialog dialog = new ProgressDialog(StreamActivity.this);
                        dialog.show();
                        presenter.updateName(s).observeOn(AndroidSchedulers.mainThread()).doOnCompleted(new Action0() {
                            @Override public void call() {
                                reloadStream();
                            }
                        }).subscribe(new ProgressDialogSubscriber(StreamActivity.this, dialog).
                                success(R.string.modify_success).
                                fail(R.string.modify_fail));
                    }
                });
            }
        });
        this.connect(screen.sortClickEvent(), new Action1<Void>() {
            @Override public void call(Void aVoid) {
                // The sort dialog opens on the presenter's current sort value. The chosen value is
                // stored in the presenter before the sections reload, so the reload uses the new
                // setting.
                ExDialogObservable.streamSortDialog(StreamActivity.this, presenter.getSortBy()).subscribe(new Action1<Integer>() {
                    @Override public void call(Integer sortBy) {
                        presenter.setSortBy(sortBy);
                        loadMediaSection();
                    }
                });
            }
        });
        this.connect(screen.shareClickEvent(), new Action1<Void>() {
            @Override public void call(Void aVoid) {
                NavUtils.gotoStreamInvite(StreamActivity.this, streamId);
            }
        });
        this.connect(screen.pinClickEvent(), new Action1<Void>() {
            @Override public void call(Void aVoid) {
                ProgressDialog progress = new ProgressDialog(StreamActivity.this);
                // Pin flips the current value. If the stream is unpinned, pin is true and the pin
                // success or fail string is used; otherwise the unpin strings apply. On completion
                // the stream reloads so the screen shows the new state.
                boolean pin = !presenter.getStream().pin;
                presenter.updatePin(pin).observeOn(AndroidSchedulers.mainThread()).doOnCompleted(new Action0() {
                    @Override public void call() {
                        reloadStream();
                    }
                }).subscribe(new ProgressDialogSubscriber(StreamActivity.this, progress)
                        .success(pin ? R.string.pin_stream_success : R.string.unpin_stream_success)
                        .fail(pin ? R.string.pin_stream_fail : R.string.unpin_stream_fail));
            }
        });
        this.connect(screen.secretClickEvent(), new Action1<Void>() {
            @Override public void call(Void aVoid) {
                // Turning secret off goes straight to the request. Turning it on first asks for
                // confirmation through secretStreamDialog. BooleanFilters.TRUE drops a false
                // answer, so declining sends nothing.
                boolean secret = !presenter.getStream().secret;
                if (!secret) {
                    ProgressDialog progress = new ProgressDialog(StreamActivity.this);
                    presenter.updateSecret(secret).observeOn(AndroidSchedulers.mainThread()).doOnCompleted(new Action0() {
                        @Override public void call() {
                            reloadStream();
                        }
                    }).subscribe(new ProgressDialogSubscriber(StreamActivity.this, progress)
                            .success(R.string.unsecret_stream_success)
                            .fail(R.string.unsecret_stream_fail));
                } else {
                    ExDialogObservable.secretStreamDialog(StreamActivity.this).filter(BooleanFilters.TRUE).subscribe(new Action1<Boolean>() {
                        @Override public void call(Boolean aBoolean) {
                            ProgressDialog progress = new ProgressDialog(StreamActivity.this);
                            presenter.updateSecret(true).observeOn(AndroidSchedulers.mainThread()).doOnCompleted(new Action0() {
                                @Override public void call() {
                                    reloadStream();
                                }
                            }).subscribe(new ProgressDialogSubscriber(StreamActivity.this, progress)
                                    .success(R.string.secret_stream_success)
                                    .fail(R.string.secret_stream_fail));
                        }
                    });
                }
            }
        });
        this.connect(screen.deleteClickEvent(), new Action1<Void>() {
            @Override public void call(Void aVoid) {
                // The owner deletes the stream; any other member leaves it instead. Both paths
                // confirm first, drop a false answer, and on completion close the stream UI and
                // remove the shortcut, each with its own result strings.
                if (presenter.isMyStream()) {
                    ExDialogObservable.confirmDeleteStream(StreamActivity.this).filter(BooleanFilters.TRUE).subscribe(new Action1<Boolean>() {
                        @Override public void call(Boolean aBoolean) {
                            ProgressDialog progress = new ProgressDialog(StreamActivity.this);
                            progress.show();
                            presenter.deleteStream().observeOn(AndroidSchedulers.mainThread()).doOnCompleted(new Action0() {
                                @Override public void call() {
                                    presenter.closeStreamUi();
                                    presenter.deleteShortcut();
                                }
                            }).subscribe(new ProgressDialogSubscriber(StreamActivity.this, progress)
                                    .success(R.string.delete_success)
                                    .fail(R.string.delete_fail));
                        }
                    });
                } else {
                    ExDialogObservable.confirmExitStream(StreamActivity.this).filter(BooleanFilters.TRUE).subscribe(new Action1<Boolean>() {
                        @Override public void call(Boolean aBoolean) {
                            ProgressDialog progress = new ProgressDialog(StreamActivity.this);
                            progress.show();
                            presenter.exitStream().observeOn(AndroidSchedulers.mainThread()).doOnCompleted(new Action0() {
                                @Override public void call() {
                                    presenter.closeStreamUi();
                                    presenter.deleteShortcut();
                                }
                            }).subscribe(new ProgressDialogSubscriber(StreamActivity.this, progress)
                                    .success(R.string.exit_success)
                                    .fail(R.string.exit_fail));
                        }
                    });
                }
            }
        });
        this.connect(screen.shortcutClickEvent(), new Action1<Void>() {
            @Override public void call(Void aVoid) {
                // Passes the activity's request manager to the presenter to build the shortcut.
                presenter.addShortcut(getRequestManager());
            }
        });
        // Runs only after every event source above has been connected.
        presenter.checkLocalMediaState();
    }

    /**
     * Restores saved edit info into the screen, then reloads everything. Returning from the
     * picker, the invite screen, settings or a preview therefore shows fresh data.
     */
    @Override protected void onResume() {
        super.onResume();
        screen.setEditInfo(presenter.getRestoreEditInfo());
        loadAll();
    }

    @Override protected void onPause() {
        super.onPause();
    }

    /**
     * The stream is loaded first. The local media set, members and sections are requested only
     * inside onNext, so they follow a successful stream load. On error, ToastErrorSubscriber
     * reports it and the activity finishes, since it cannot be shown without its stream.
     */
    private void loadAll() {
        presenter.loadStream().observeOn(AndroidSchedulers.mainThread()).subscribe(new ToastErrorSubscriber<Stream>(this) {
            @Override public void onNext(Stream stream) {
                screen.setStream(stream);
                loadLocalMediaSet();
                loadMembers();
                loadMediaSection();
            }

            @Override public void onError(Throwable e) {
                super.onError(e);
                finish();
            }
        });
    }

    /**
     * Called from loadMembers once members are shown, so recommendations come after the member
     * list. Errors are ignored and leave the recommendation area unchanged.
     */
    final void loadStreamRecommendPeople() {
        presenter.loadStreamPeopleRecommend(streamId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<NStreamPeoples>() {
                    @Override public void onNext(NStreamPeoples peoples) {
                        screen.setRecommendPeople(peoples);
                    }
                });
    }

    /**
     * Refreshes only the stream itself, not members or media. It is used after rename, pin, secret
     * and the share reminder close; errors are ignored.
     */
    final void reloadStream() {
        presenter.loadStream().observeOn(AndroidSchedulers.mainThread()).subscribe(new IgnoreErrorSubscriber<Stream>() {
            @Override public void onNext(Stream stream) {
                screen.setStream(stream);
            }
        });
    }

    /**
     * Replaces the member list and then chains the recommendation load. If loading members fails,
     * recommendations are not requested.
     */
    final void loadMembers() {
        presenter.loadMembers().observeOn(AndroidSchedulers.mainThread()).subscribe(new IgnoreErrorSubscriber<List<User>>() {
            @Override public void onNext(List<User> users) {
                screen.setMembers(users);
                loadStreamRecommendPeople();
            }
        });
    }

    /**
     * Replaces the whole section list. It is triggered by a finished upload, a sort change, a
     * presenter media change and a successful removal.
     */
    final void loadMediaSection() {
        presenter.loadMediaSection().observeOn(AndroidSchedulers.mainThread()).subscribe(new IgnoreErrorSubscriber<List<MediaSection>>() {
            @Override public void onNext(List<MediaSection> sections) {
                screen.setSectionList(sections);
            }
        });
    }

    /**
     * Passes the set of local media ids from the presenter to the screen.
     */
    final void loadLocalMediaSet() {
        presenter.loadLocalMediaIdSet().observeOn(AndroidSchedulers.mainThread()).subscribe(new IgnoreErrorSubscriber<Set<Long>>() {
            @Override public void onNext(Set<Long> set) {
                screen.setLocalMediaSet(set);
            }
        });
    }

    /**
     * Forwards every debug value from the presenter to the screen.
     */
    private Action1<Boolean> provideDebugMediaChangeAction() {
        return new Action1<Boolean>() {
            @Override public void call(Boolean v) {
                screen.setDebug(v);
            }
        };
    }

    private Action1<Long> provideMediaChangeAction() {
        return new Action1<Long>() {
            @Override
            public void call(Long streamId) {
                loadMediaSection();
            }
        };
    }

    private Action1<? super Long> provideMemberChangeAction() {
        return new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                loadMembers();
            }
        };
    }

    /**
     * Events in any other state are ignored. Only the adapter item whose localId matches is marked
     * as uploaded.
     */
    private Action1<? super LocalMediaUploadEvent> provideMediaUploadAction() {
        return new Action1<LocalMediaUploadEvent>() {
            @Override
            public void call(LocalMediaUploadEvent event) {
                // state 2: upload of the local media has finished
                if (event.curState == 2) {
                    screen.getAdapter().setLocalMediaUploaded(event.localMedia.localId);
                }
            }
        };
    }

    private Action1<Media> provideViewMediaAction() {
        return new Action1<Media>() {
            @Override
            public void call(Media media) {
                // The preview gets the adapter's current media list, whether edit mode is on, the
                // selected keys, and the tapped media, in that order.
                presenter.gotoPreview(screen.getAdapter().getMediaList(), screen.isEdit(), screen.getSelectedKeys(), media);
            }
        };
    }

    private Action1<Void> provideAddMediaAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void v) {
                // Starts the library picker. Its result comes back through onActivityResult, which
                // uploads the picked keys.
                presenter.pickFromLibrary();
            }
        };
    }

    private Action1<Void> provideSetStreamAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Opens this stream's settings through the presenter.
                presenter.gotoSetting();
            }
        };
    }

    private Action1<Void> provideAddMemberAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Opens the invite screen for this activity's streamId, the same target as the
                // share click and select friend handlers.
                NavUtils.gotoStreamInvite(StreamActivity.this, streamId);
            }
        };
    }

    private Action1<List<StreamMedia>> provideRemoveMediaAction() {
        return new Action1<List<StreamMedia>>() {
            @Override
            public void call(List<StreamMedia> list) {
                // Only media created by the current user can be removed. If 4 items are selected
                // and 1 is the user's, the dialog receives 1. If none are the user's, a toast
                // explains and nothing else happens.
                list = retainMineMedia(list);
                if (list.isEmpty()) {
                    ToastUtils.show(StreamActivity.this, R.string.error_operate_your_own_media);
                    return;
                }
                ExDialogObservable.removeStreamMediaDialog(StreamActivity.this, list).subscribe(new Action1<Collection<StreamMedia>>() {
                    @Override
                    public void call(Collection<StreamMedia> streamMedia) {
                        ProgressDialog dialog = new ProgressDialog(StreamActivity.this);
                        dialog.show();
                        // The confirmed collection is copied into a new ArrayList. The removal is
                        // subscribed on the io scheduler and observed on the main thread. On each
                        // result, edit mode ends and the sections reload.
                        presenter.removeMedia(new ArrayList<>(streamMedia))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ProgressDialogSubscriber(StreamActivity.this, dialog)
                                        .success(R.string.remove_success)
                                        .fail(R.string.remove_fail)
                                        .next(new Action1<Integer>() {
                                            @Override
                                            public void call(Integer integer) {
                                                screen.stopEdit();
                                                loadMediaSection();
                                            }
                                        })
                                        .error(new Action0() {
                                            @Override
                                            public void call() {

                                            }
                                        }));
                    }
                });
            }
        };
    }

    private Action1<? super Pair<ShareTarget, ? extends Collection<StreamMedia>>> provideShareAction(final StreamActivity activity) {
        return new Action1<Pair<ShareTarget, ? extends Collection<StreamMedia>>>() {
            @Override
            public void call(Pair<ShareTarget, ? extends Collection<StreamMedia>> pair) {
                // Dispatches on the share target. A direct share sends the media to
                // target.appIntent at once. Type 5 and type 1 open a dialog that picks a
                // ShareMediaTarget and then forwards the media. Any other type opens the app
                // chooser dialog.
                final ShareTarget target = pair.first;
                final Collection<StreamMedia> streamMedia = pair.second;
                if (target.isDirectShare()) {
                    ShareUtils.shareMedia(activity, new ArrayList<>(streamMedia), target.appIntent);
                    screen.stopEdit();
                } else if (target.type == 5) {
                    // After a target is picked, the media are forwarded to it. Items emitted by
                    // forwardMedia are ignored. Edit mode ends on completion, and errors are shown
                    // by ToastErrorSubscriber.
                    GenerateNewStreamDialog dialog = new GenerateNewStreamDialog(0, target, activity);
                    dialog.getSelectTargetEvent().subscribe(new Action1<ShareMediaTarget>() {
                        @Override
                        public void call(ShareMediaTarget shareMediaTarget) {
                            presenter.forwardMedia(shareMediaTarget, new ArrayList<>(streamMedia))
                                    .subscribe(new ToastErrorSubscriber<Object>(activity) {
                                        @Override
                                        public void onNext(Object o) {

                                        }

                                        @Override
                                        public void onCompleted() {
                                            screen.stopEdit();
                                        }
                                    });
                        }
                    });
                    dialog.show();
                } else if (target.type == 1) {
                    // Same forward flow as above, using Share2StreamDialog and its
                    // selectTargetEvent as the source of the target.
                    Share2StreamDialog dialog = new Share2StreamDialog(0, activity, activity.getRequestManager(), false);
                    dialog.selectTargetEvent().subscribe(new Action1<ShareMediaTarget>() {
                        @Override
                        public void call(ShareMediaTarget shareMediaTarget) {
                            presenter.forwardMedia(shareMediaTarget, new ArrayList<>(streamMedia))
                                    .subscribe(new ToastErrorSubscriber<Object>(activity) {
                                        @Override
                                        public void onNext(Object o) {

                                        }

                                        @Override
                                        public void onCompleted() {
                                            screen.stopEdit();
                                        }
                                    });
                        }
                    });
                    dialog.show();
                } else {
                    ShareToAppDialog dialog = new ShareToAppDialog(activity);
                    dialog.selectTargetEvent().subscribe(new Action1<ShareMediaTarget>() {
                        @Override
                        public void call(ShareMediaTarget shareTarget) {
                            // The app's intent comes from the target picked in the dialog, not
                            // from the original ShareTarget. Edit mode ends right after the share
                            // is handed off.
                            ShareUtils.shareMedia(activity, new ArrayList<>(streamMedia), shareTarget.appIntent);
                            screen.stopEdit();
                        }
                    });
                    dialog.show();
                }
            }
        };
    }

    private Action1<List<StreamMedia>> provideBatchDownloadAction() {
        return new Action1<List<StreamMedia>>() {
            @Override
            public void call(@NonNull List<StreamMedia> streamMedia) {
                // The download is only handed to the presenter here. Edit mode ends at once,
                // without waiting for it.
                presenter.batchDownload(streamMedia);
                screen.stopEdit();
            }
        };
    }

    private Action1<Void> provideSelectFriendAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Same invite target as the add member handler.
                NavUtils.gotoStreamInvite(StreamActivity.this, streamId);
            }
        };
    }

    private Action1<Void> provideNotShareAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The stream reloads only when the call emits a value. If it completes without
                // emitting, or fails, the screen keeps the old stream.
                presenter.closeShareRemind().observeOn(AndroidSchedulers.mainThread()).subscribe(new IgnoreErrorSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        reloadStream();
                    }
                });

            }
        };
    }

    @NonNull
    final List<StreamMedia> retainMineMedia(@NonNull List<StreamMedia> list) {
        List<StreamMedia> retain = new ArrayList<>();
        for (StreamMedia streamMedia : list) {
            if (streamMedia.creator == presenter.getUid()) {
                retain.add(streamMedia);
            }
        }
        return retain;
    }
}
