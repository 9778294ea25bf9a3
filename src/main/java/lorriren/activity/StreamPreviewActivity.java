/*
 * Shows the media of one stream in a preview screen, with likes and comments for the media
 * currently on screen, and handles removing, sharing, saving, downloading and editing that media.
 * onCreate reads the stream id, starting media key and comment flag from the intent, builds the
 * presenter and then the screen, and pairs each screen or global event with an action that calls
 * the presenter. Presenter results are observed on the main thread and pushed back into the screen
 * or into the current MediaSocialView. After a like, comment, reply or removal, the social panel
 * or the media list is reloaded from the presenter rather than patched locally.
 */
package lorriren.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.util.Pair;
import android.text.TextUtils;
import android.view.View;

import lorriren.model.data.Comment;
import lorriren.model.data.Like;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.StreamMedia;
import lorriren.model.data.StreamSocial;
import lorriren.model.data.User;
import lorriren.presenters.Presenters;
import lorriren.ui.MvpGlideActivity;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.convention.StreamUI;
import lorriren.ui.converter.SocialLoader;
import lorriren.ui.data.LikeEvent;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.data.ShareTarget;
import lorriren.ui.dialog.GenerateNewStreamDialog;
import lorriren.ui.dialog.Share2StreamDialog;
import lorriren.ui.dialog.ShareToAppDialog;
import lorriren.ui.event.StreamSlideCommentShowEvent;
import lorriren.ui.presenter.StreamPreviewPresenter;
import lorriren.ui.screen.StreamPreviewScreen;
import lorriren.ui.widget.MediaInfoDialog;
import lorriren.ui.widget.MediaSocialView;
import lorriren.util.ShareUtils;
import lorriren.util.rx.observable.ExDialogObservable;
import lorriren.util.rx.observable.ProgressDialogSubscriber;
import lorriren.util.rx.observable.ToastErrorSubscriber;

import android.app.ProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import solid.rx.IgnoreErrorSubscriber;
import solid.util.L;
import solid.util.Lists;
import solid.util.ToastUtils;

import tc.lorriren.R;

/**
 * presenter and screen are inherited fields assigned in onCreate; connect pairs each event
 * observable with the action that handles it.
 */
public class StreamPreviewActivity extends MvpGlideActivity<StreamPreviewPresenter, StreamPreviewScreen> implements SessionUI, StreamUI {

    private static final String TAG = StreamPreviewActivity.class.getSimpleName();
    /**
     * Defaults to 0 when the intent has no stream_id extra. It is kept for getStreamId and for the
     * upload and share targets.
     */
    private long streamId;
    /**
     * The anonymous loader reads the presenter field only when its methods run, so it can be built
     * before the presenter exists.
     */
    private SocialLoader socialLoader;
    /**
     * Starts false, and reloadCurrentSocial clears it before reloading. While it is false, the
     * reload on resume does nothing.
     */
    private boolean isSocialModified = false;

    @Override
    public void onBackPressed() {
        // Edits are saved before super.onBackPressed() closes the activity. The load callbacks
        // also call this method to leave the screen, so those exits save edits too.
        presenter.saveEdit(screen.getEditInfo());
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stream_preview);
        Intent intent = getIntent();
        long streamId = intent.getLongExtra("stream_id", 0);
        this.streamId = streamId;
        MediaKey mk = MediaKey.fromString(intent.getStringExtra("media_key"));
        boolean showComments = intent.getBooleanExtra("show_comments", false);

        // Must come before the screen, whose constructor takes the loader.
        socialLoader = provideSocialLoader();

        // Built before the screen because the screen constructor needs presenter.getUid().
        presenter = new StreamPreviewPresenter(this, streamId);
        screen = new StreamPreviewScreen(this, presenter.getUid(), streamId, mk, getWindow().getDecorView(), socialLoader);
        connect(screen.viewInfoEvent(), provideViewInfoAction());
        connect(screen.toggleLikeEvent(), provideToggleLikeAction());
        connect(screen.commentEvent(), provideCommentAction());
        connect(screen.replyCommentEvent(), provideReplyCommentAction());
        connect(screen.removeMediaEvent(), provideRemoveMediaAction());
        connect(screen.shareEvent(), provideShareAction(this));
        connect(StreamSlideCommentShowEvent.events(), provideStreamSlideCommentShowAction());
        connect(screen.clickUserEvent(), provideClickUserAction());
        connect(screen.saveToLibEvent, provideSaveToLibAction());
        connect(screen.downloadEvent, provideDownloadAction());
        // Fires when the presenter reports that a save-to-library finished. It only shows a
        // confirmation toast.
        connect(presenter.savedToLibEvent, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                ToastUtils.show(StreamPreviewActivity.this, getString(R.string.saved_to_lib));
            }
        });
        connect(screen.jumpEditEvent, provideJumpEditAction());

        // The media list loads asynchronously, so the comments block below runs before any media
        // has arrived.
        loadMediaAndCheckInitialMediaKey(mk);
        loadMembers();
        // When opened to show comments, overlay auto-hide is stopped and the comments layout is
        // shown without raising the keyboard.
        if (showComments) {
            screen.photoToolOverlay.stopAutoHide();
            screen.getCurrentSocialView().commentsLayout.setShouldShowKeyboard(false);
            screen.getCurrentSocialView().commentsLayout.show();
        }
    }

    @Override
    public long getStreamId() {
        return streamId;
    }

    @Override
    protected void onDestroy() {
        screen.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The social panel is refreshed before the screen resumes. It is a no-op unless
        // isSocialModified is set.
        reloadCurrentSocial();
        screen.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        screen.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 5 with data is handled. Any other result is
        // ignored.
        if (resultCode == RESULT_OK && requestCode == 5 && data != null) {
            final String filePath = data.getStringExtra("result_path");
            if (!TextUtils.isEmpty(filePath)) {
                ArrayList<Uri> uriList = new ArrayList<Uri>() {
                    {
                        add(Uri.fromFile(new File(filePath)));
                    }
                };
                Presenters.upload2Stream(this, null, ShareMediaTarget.toStream(streamId), uriList);
            }
        }
    }

    /**
     * Requires the intent's media key to match, by equals, one media of the stream. If it doesn't,
     * including when the list is empty, a toast is shown and the screen is left instead of showing
     * the list.
     */
    private void loadMediaAndCheckInitialMediaKey(final MediaKey mk) {
        presenter.loadMedia().observeOn(AndroidSchedulers.mainThread()).subscribe(new IgnoreErrorSubscriber<List<StreamMedia>>() {
            @Override
            public void onNext(List<StreamMedia> medias) {
                boolean mediaKeyInMedias = false;
                for (StreamMedia m : medias) {
                    if (m.getKey().equals(mk)) {
                        mediaKeyInMedias = true;
                        break;
                    }
                }
                if (!mediaKeyInMedias) {
                    ToastUtils.show(StreamPreviewActivity.this, R.string.error_media_not_in_stream);
                    onBackPressed();
                } else {
                    screen.setMediaList(medias);
                }
            }
        });
    }

    /**
     * Unlike the initial load, there is no key check. A null or empty list leaves the screen, for
     * example after the last media was removed.
     */
    final void reloadMedia() {
        presenter.loadMedia().observeOn(AndroidSchedulers.mainThread()).subscribe(new IgnoreErrorSubscriber<List<StreamMedia>>() {
            @Override
            public void onNext(List<StreamMedia> medias) {
                if (null != medias && !Lists.isEmpty(medias)) {
                    screen.setMediaList(medias);
                } else {
                    onBackPressed();
                }
            }
        });
    }

    private void loadMembers() {
        // Unlike the media loads, users are subscribed on the io scheduler. Results are delivered
        // on the main thread.
        this.presenter.loadUsers().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new IgnoreErrorSubscriber<List<User>>() {
            @Override
            public void onNext(List<User> users) {
                screen.setMembers(users);
            }
        });
    }

    private void reloadCurrentSocial() {
        // Any throwable from reading the current media or view, or from starting the load, is
        // logged so onResume cannot crash.
        try {
            if (!isSocialModified) {
                return;
            }
            // The flag is cleared before the load starts, so a failed load is not retried on the
            // next resume.
            isSocialModified = false;
            long mediaId = this.screen.getCurrentMedia().mediaId;
            // The view is captured now, so the result goes to the view that was current when the
            // request began, even if the user swipes away.
            final MediaSocialView socialView = this.screen.getCurrentSocialView();
            this.presenter.loadSocial(mediaId).observeOn(AndroidSchedulers.mainThread()).subscribe(new IgnoreErrorSubscriber<StreamSocial>() {
                @Override
                public void onNext(StreamSocial social) {
                    socialView.setLikeUsersAndComments(social);
                }
            });
        } catch (Throwable e) {
            L.e(TAG, "reload current social fail, " + e.toString());
        }
    }

    final void reloadSocial(long mediaId) {
        // The result always goes to the view that is current now, whichever mediaId was asked for.
        final MediaSocialView socialView = this.screen.getCurrentSocialView();
        this.presenter.loadSocial(mediaId).observeOn(AndroidSchedulers.mainThread()).subscribe(new IgnoreErrorSubscriber<StreamSocial>() {

            @Override
            public void onNext(StreamSocial social) {
                socialView.setLikeUsersAndComments(social);
            }
        });
    }

    private Action1<LikeEvent> provideToggleLikeAction() {
        return new Action1<LikeEvent>() {
            @Override
            public void call(final LikeEvent e) {
                // The success toast appears before the request completes and only for a like. An
                // unlike shows nothing.
                if (e.like) {
                    ToastUtils.show(StreamPreviewActivity.this, R.string.like_success);
                }
                presenter.setLike(e.itemId, e.like).observeOn(AndroidSchedulers.mainThread()).subscribe(new IgnoreErrorSubscriber<Like>() {
                    @Override
                    public void onNext(Like like) {
                        // The itemId comes from the captured event, so the reload targets the
                        // media that was liked.
                        reloadSocial(e.itemId);
                    }
                });
            }
        };
    }

    private Action1<? super Comment> provideCommentAction() {
        return new Action1<Comment>() {
            @Override
            public void call(Comment commentInfo) {
                // Failures go to ToastErrorSubscriber. On success, only the social panel is
                // reloaded.
                presenter.addComment(commentInfo.getMediaId(), commentInfo.getContent())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ToastErrorSubscriber<Comment>(StreamPreviewActivity.this) {
                            @Override
                            public void onNext(Comment comment) {
                                // Reloads using the mediaId of the returned comment rather than
                                // the one sent.
                                reloadSocial(comment.mediaId);
                            }
                        });
            }
        };
    }

    private Action1<Comment> provideReplyCommentAction() {
        return new Action1<Comment>() {
            @Override
            public void call(Comment commentInfo) {
                // A reply carries the activity and user being replied to, in addition to the media
                // id and text.
                presenter.addReply(commentInfo.getMediaId(), commentInfo.getContent(), commentInfo.getReplyActivityId(), commentInfo.getReplyUserId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ToastErrorSubscriber<Comment>(StreamPreviewActivity.this) {
                            @Override
                            public void onNext(Comment comment) {
                                reloadSocial(comment.mediaId);
                            }
                        });
            }
        };
    }

    private Action1<Collection<StreamMedia>> provideRemoveMediaAction() {
        return new Action1<Collection<StreamMedia>>() {
            @Override
            public void call(Collection<StreamMedia> medias) {
                // All or nothing: if any selected media has a creator other than the current user,
                // the whole removal is refused with one toast. An empty collection skips straight
                // to the dialog.
                for (StreamMedia m : medias) {
                    if (m.creator != presenter.getUid()) {
                        ToastUtils.show(StreamPreviewActivity.this, getResources().getString(R.string.error_operate_your_own_media));
                        return;
                    }
                }
                // The dialog emits the confirmed selection, which is copied into an ArrayList for
                // the presenter.
                ExDialogObservable.removeStreamMediaDialog(StreamPreviewActivity.this, medias).subscribe(new Action1<Collection<StreamMedia>>() {
                    @Override
                    public void call(final Collection<StreamMedia> selection) {
                        // The progress dialog is shown before the request.
                        // ProgressDialogSubscriber reports success or failure, and on completion
                        // the media list is reloaded, which may close the screen.
                        final ProgressDialog dlg = new ProgressDialog(StreamPreviewActivity.this);
                        dlg.show();
                        presenter.removeMedia(new ArrayList<>(selection))
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ProgressDialogSubscriber(StreamPreviewActivity.this, dlg).success(R.string.remove_success).fail(R.string.remove_fail).complete(new Action0() {
                                    @Override
                                    public void call() {
                                        reloadMedia();
                                    }
                                }));
                    }
                });
            }
        };
    }

    /**
     * The activity is passed in so the nested callbacks can use it as context and as the Glide
     * request manager source.
     */
    private Action1<? super Pair<ShareTarget, ? extends Collection<StreamMedia>>> provideShareAction(final StreamPreviewActivity activity) {
        return new Action1<Pair<ShareTarget, ? extends Collection<StreamMedia>>>() {
            @Override
            public void call(Pair<ShareTarget, ? extends Collection<StreamMedia>> targets) {
                ShareTarget target = targets.first;
                final Collection<StreamMedia> medias = targets.second;
                // Direct share targets go straight to the app intent with no dialog. Otherwise the
                // dialog depends on target.type: 5, 1, or any other value.
                if (target.isDirectShare()) {
                    ShareUtils.shareMedia(activity, new ArrayList<Media>(medias), target.appIntent);
                } else {
                    if (target.type == 5) {
                        GenerateNewStreamDialog genNewStreamDlg = new GenerateNewStreamDialog(0, target, activity);
                        genNewStreamDlg.getSelectTargetEvent().subscribe(new Action1<ShareMediaTarget>() {
                            @Override
                            public void call(ShareMediaTarget shareMediaTarget) {
                                // Values emitted by forwardTo are ignored, and onCompleted only
                                // calls through. No scheduler is set here, so the work runs
                                // wherever forwardTo's observable decides.
                                presenter.forwardTo(shareMediaTarget, new ArrayList<>(medias)).subscribe(new ToastErrorSubscriber<Object>(activity) {
                                    @Override
                                    public void onNext(Object o) {

                                    }

                                    @Override
                                    public void onCompleted() {
                                        super.onCompleted();
                                    }
                                });
                            }
                        });
                        genNewStreamDlg.show();
                    } else if (target.type == 1) {
                        // Same forwarding as the type 5 branch, but the destination is picked in
                        // Share2StreamDialog.
                        Share2StreamDialog dialog = new Share2StreamDialog(0, activity, activity.getRequestManager(), false);
                        dialog.selectTargetEvent().subscribe(new Action1<ShareMediaTarget>() {
                            @Override
                            public void call(ShareMediaTarget shareMediaTarget) {
                                presenter.forwardTo(shareMediaTarget, new ArrayList<>(medias)).subscribe(new ToastErrorSubscriber<Object>(activity) {
                                    @Override
                                    public void onNext(Object o) {

                                    }

                                    @Override
                                    public void onCompleted() {
                                        super.onCompleted();
                                    }
                                });
                            }
                        });
                        dialog.show();
                    } else {
                        ShareToAppDialog shareToAppDialog = new ShareToAppDialog(activity);
                        shareToAppDialog.selectTargetEvent().subscribe(new Action1<ShareMediaTarget>() {
                            @Override
                            public void call(ShareMediaTarget shareMediaTarget) {
                                // The media is shared with the app intent of the target chosen in
                                // the dialog, not the one in the original ShareTarget.
                                ShareUtils.shareMedia(activity, new ArrayList<Media>(medias), shareMediaTarget.appIntent);
                            }
                        });
                        shareToAppDialog.show();
                    }
                }
            }
        };
    }

    private Action1<StreamMedia> provideViewInfoAction() {
        return new Action1<StreamMedia>() {
            @Override
            public void call(StreamMedia item) {
                // A null item is ignored, so no dialog opens.
                if (item != null) {
                    new MediaInfoDialog(StreamPreviewActivity.this, item).show();
                }
            }
        };
    }

    /**
     * The screen uses this loader to fetch social data itself. The first page is keyed by the
     * media's id, and later pages by the id of the last media passed in.
     */
    private SocialLoader provideSocialLoader() {
        return new SocialLoader() {
            @Override
            public Observable<StreamSocial> provideSocial(StreamMedia media) {
                return StreamPreviewActivity.this.presenter.loadSocial(media.mediaId);
            }

            @Override
            public Observable<StreamSocial> loadMoreSocial(StreamMedia lastMedia) {
                return StreamPreviewActivity.this.presenter.loadMoreSocial(lastMedia.mediaId);
            }
        };
    }

    private Action1<StreamSlideCommentShowEvent> provideStreamSlideCommentShowAction() {
        return new Action1<StreamSlideCommentShowEvent>() {
            @Override
            public void call(StreamSlideCommentShowEvent streamSlideCommentShowEvent) {
                // StreamSlideCommentShowEvent.events() is a static source, not tied to this
                // screen. The null check covers the case where no social view is current.
                MediaSocialView socialView = StreamPreviewActivity.this.screen.getCurrentSocialView();
                if (null != socialView) {
                    if (streamSlideCommentShowEvent.isShow()) {
                        socialView.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE hides the panel but keeps its layout space.
                        socialView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        };
    }

    private Action1<Long> provideClickUserAction() {
        return new Action1<Long>() {
            @Override
            public void call(Long userId) {
                // The clicked user's id goes to the presenter, which handles opening the profile.
                presenter.gotoProfile(userId);
            }
        };
    }

    private Action1<List<StreamMedia>> provideSaveToLibAction() {
        return new Action1<List<StreamMedia>>() {
            @Override
            public void call(List<StreamMedia> streamMedias) {
                // The selected media go to the presenter. Completion comes back through
                // savedToLibEvent, which shows the toast wired in onCreate.
                presenter.saveToLib(streamMedias);
            }
        };
    }

    private Action1<StreamMedia> provideDownloadAction() {
        return new Action1<StreamMedia>() {
            @Override
            public void call(StreamMedia streamMedia) {
                // One media at a time is downloaded through the presenter, with nothing observed
                // here.
                presenter.download(streamMedia);
            }
        };
    }

    private Action1<? super Media> provideJumpEditAction() {
        return new Action1<Media>() {
            @Override
            public void call(Media media) {
                // The presenter handles moving to the editor for the chosen media. Edits are saved
                // back through saveEdit when leaving by back press.
                presenter.jumpEdit(media);
            }
        };
    }
}
