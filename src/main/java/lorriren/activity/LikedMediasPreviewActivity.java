/*
 * Shows a swipeable preview of stream media and routes each user action on the screen to the
 * presenter. onCreate builds the presenter, then the screen, then links every screen event stream
 * to a handler before it starts the asynchronous media and member loads. After a like, comment or
 * reply succeeds, the social data for that stream and media id is fetched again and pushed into
 * the social view. Leaving with back saves the screen's edit info through the presenter first.
 */
package lorriren.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.util.Pair;
import android.view.View;

import lorriren.model.data.Comment;
import lorriren.model.data.Like;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.StreamMedia;
import lorriren.model.data.StreamSocial;
import lorriren.model.data.User;
import lorriren.ui.MvpActivity;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.converter.SocialLoader;
import lorriren.ui.data.LikeEvent;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.data.ShareTarget;
import lorriren.ui.dialog.ShareToAppDialog;
import lorriren.ui.event.StreamSlideCommentShowEvent;
import lorriren.ui.presenter.LikedMediasPreviewPresenter;
import lorriren.ui.screen.LikedMediasPreviewScreen;
import lorriren.ui.widget.MediaInfoDialog;
import lorriren.ui.widget.MediaSocialView;
import lorriren.util.ShareUtils;
import lorriren.util.rx.observable.ToastErrorSubscriber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import solid.rx.IgnoreErrorSubscriber;
import solid.util.L;
import solid.util.ToastUtils;

import tc.lorriren.R;

public class LikedMediasPreviewActivity extends MvpActivity<LikedMediasPreviewPresenter, LikedMediasPreviewScreen> implements SessionUI {

    private static final String TAG = "LikedMediasPreviewActivity";

    /**
     * When true, the next onResume fetches social data for the current media. It is reset before
     * the fetch, so one change leads to one reload.
     */
    private boolean isSocialModified = false;

    public LikedMediasPreviewActivity() {
        super();
    }

    @Override
    public void onBackPressed() {
        // Runs before super.onBackPressed() finishes the activity, so the edit state is saved
        // while the screen still exists. The media-not-in-stream path also goes through here, so
        // it saves edits too.
        presenter.saveEdit(screen.getEditInfo());
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The screen is torn down before the base class destroys the activity.
        screen.onDestroy();

        super.onDestroy();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_preview);
        Intent intent = getIntent();
        // The key that opened this preview. The loaded media list is checked for it before
        // anything is shown.
        MediaKey key = MediaKey.fromString(intent.getStringExtra("media_key"));
        boolean showComments = intent.getBooleanExtra("show_comments", false);
        // The presenter must exist before the screen: the screen constructor reads
        // presenter.getUid(), and the SocialLoader it receives calls into the presenter.
        presenter = new LikedMediasPreviewPresenter(this);
        screen = new LikedMediasPreviewScreen(this, presenter.getUid(), key, getWindow().getDecorView(), provideSocialLoader());
        connect(screen.viewInfoEvent(), provideViewInfoAction());
        connect(screen.toggleLikeEvent(), provideToggleLikeAction());
        connect(screen.commentEvent(), provideCommentAction());
        connect(screen.replyCommentEvent(), provideReplyCommentAction());
        connect(screen.removeMediaEvent(), provideRemoveMediaAction());
        connect(screen.shareEvent(), provideShareAction(this));
        // Unlike the other subscriptions, this one takes a shared event stream rather than one
        // that belongs to the screen.
        connect(StreamSlideCommentShowEvent.events(), provideStreamSlideCommentShowAction());
        connect(screen.clickUserEvent(), provideClickUserAction());
        connect(screen.downloadEvent(), provideDownloadAction());
        // Shows a toast each time the presenter emits on savedToLibEvent.
        connect(presenter.savedToLibEvent, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                ToastUtils.show(LikedMediasPreviewActivity.this, getString(R.string.saved_to_lib));
            }
        });
        // Edit info is restored before the media arrives, so the screen already has it when
        // setMediaList runs.
        screen.setInitialEditInfo(presenter.getRestoreEditInfo());
        // Both loads finish later on the main thread, after onCreate has returned. Until then the
        // screen has no media list.
        loadMediaAndCheckInitialMediaKey(key);
        loadMembers();
        // Opening with show_comments stops the overlay from auto-hiding and shows the comments
        // panel without raising the keyboard.
        if (showComments) {
            screen.photoToolOverlay.stopAutoHide();
            screen.getCurrentSocialView().commentsLayout.setShouldShowKeyboard(false);
            screen.getCurrentSocialView().commentsLayout.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads social data only if isSocialModified is set, then lets the screen resume.
        reloadCurrentSocial();
        screen.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        screen.onPause();
    }

    /**
     * Loads the media list on the io scheduler and handles the result on the main thread. A linear
     * scan compares each key with initialKey. If the key is missing, including when the list is
     * empty, a toast is shown and onBackPressed closes the preview. Otherwise the whole list goes
     * to the screen.
     */
    private void loadMediaAndCheckInitialMediaKey(final  MediaKey initialKey) {
        presenter.loadMedia()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<List<StreamMedia>>() {
                    @Override
                    public void onNext(List<StreamMedia> streamMedias) {
                        boolean isInStream = false;
                        for (StreamMedia media : streamMedias) {
                            if (media.getKey().equals(initialKey)) {
                                isInStream = true;
                                break;
                            }
                        }
                        if (!isInStream) {
                            ToastUtils.show(LikedMediasPreviewActivity.this,
                                    R.string.error_media_not_in_stream);
                            onBackPressed();
                        } else {
                            screen.setMediaList(streamMedias);
                        }
                    }
                });
    }

    /**
     * Fetches users on the io scheduler and gives them to the screen on the main thread.
     */
    private void loadMembers() {
        presenter.loadUsers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<List<User>>() {
                    @Override
                    public void onNext(List<User> users) {
                        screen.setMembers(users);
                    }
                });
    }

    /**
     * The Throwable catch covers failures from reading the current media or starting the load,
     * such as no current media yet. The failure is logged so onResume can continue. No subscribeOn
     * is applied here, so the load runs on whatever scheduler the presenter's observable uses.
     */
    private void reloadCurrentSocial() {
        try {
            if (isSocialModified) {
                isSocialModified = false;
                long mediaId = screen.getCurrentMedia().mediaId;
                long streamId = screen.getCurrentMedia().streamId;

                // Captured before the async call, so the result goes to the view that was current
                // when the request started, even if the user swipes away meanwhile.
                final MediaSocialView currentSocialView = screen.getCurrentSocialView();

                presenter.loadSocial(streamId, mediaId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new IgnoreErrorSubscriber<StreamSocial>() {
                            @Override
                            public void onNext(StreamSocial streamSocial) {
                                currentSocialView.setLikeUsersAndComments(streamSocial);
                            }
                        });
            }
        } catch (Throwable e) {
            L.e(TAG, "reload current social fail, " + e.toString());
        }
    }

    /**
     * Refreshes likes and comments after a change. The result goes to the view that is current at
     * call time, which may not be the view for streamId and mediaId if the user has swiped.
     */
    final void reloadSocial(final long streamId, final long mediaId) {
        final MediaSocialView currentSocialView = screen.getCurrentSocialView();
        presenter.loadSocial(streamId, mediaId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<StreamSocial>() {
                    @Override
                    public void onNext(StreamSocial streamSocial) {
                        currentSocialView.setLikeUsersAndComments(streamSocial);
                    }
                });
    }

    private Action1<LikeEvent> provideToggleLikeAction() {
        return new Action1<LikeEvent>() {
            @Override
            public void call(final LikeEvent likeEvent) {
                // The success toast is shown only for a like, not an unlike, and it appears before
                // the request finishes.
                if (likeEvent.like) {
                    ToastUtils.show(LikedMediasPreviewActivity.this, R.string.like_success);
                }
                presenter.setLike(likeEvent.streamId, likeEvent.itemId, likeEvent.like)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new IgnoreErrorSubscriber<Like>() {
                            @Override
                            public void onNext(Like like) {
                                // The refresh uses the ids from the event, not from the returned
                                // Like.
                                reloadSocial(likeEvent.streamId, likeEvent.itemId);
                            }
                        });
            }
        };
    }

    private Action1<? super Comment> provideCommentAction() {
        return new Action1<Comment>() {
            @Override
            public void call(Comment commentInfo) {
                // ToastErrorSubscriber is used here, unlike the like handler, so comment errors
                // reach the user. The refresh uses the ids on the returned comment.
                presenter.addComment(commentInfo.getStreamId(), commentInfo.getMediaId(), commentInfo.getContent())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ToastErrorSubscriber<Comment>(LikedMediasPreviewActivity.this) {
                            @Override
                            public void onNext(Comment comment) {
                                reloadSocial(comment.streamId, comment.mediaId);
                            }
                        });
            }
        };
    }

    private Action1<Comment> provideReplyCommentAction() {
        return new Action1<Comment>() {
            @Override
            public void call(final Comment commentInfo) {
                // A reply also passes the activity id and user id it replies to, then refreshes in
                // the same way as a new comment.
                presenter.addReply(commentInfo.getStreamId(),
                        commentInfo.getMediaId(), commentInfo.getContent(),
                        commentInfo.getReplyActivityId(), commentInfo.getReplyUserId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ToastErrorSubscriber<Comment>(LikedMediasPreviewActivity.this) {
                            @Override
                            public void onNext(Comment comment) {
                                reloadSocial(comment.streamId, comment.mediaId);
                            }
                        });
            }
        };
    }


    private Action1<Collection<StreamMedia>> provideRemoveMediaAction() {
        return new Action1<Collection<StreamMedia>>() {
            @Override
            public void call(Collection<StreamMedia> streamMedias) {
            }
        };
    }

    private Action1<? super Pair<ShareTarget, ? extends Collection<StreamMedia>>>
    provideShareAction(final LikedMediasPreviewActivity activity) {
        return new Action1<Pair<ShareTarget, ? extends Collection<StreamMedia>>>() {
            @Override
            public void call(Pair<ShareTarget, ? extends Collection<StreamMedia>> pair) {
                // A direct-share target already carries its app intent. Any other target opens
                // ShareToAppDialog, and sharing starts only after the user picks an app.
                ShareTarget target = pair.first;
                // Final so the dialog callback can capture it. Each share copies it into a new
                // ArrayList.
                final Collection<StreamMedia> mArray = pair.second;
                if (target.isDirectShare()) {
                    ShareUtils.shareMedia(activity, new ArrayList<StreamMedia>(mArray), target.appIntent);
                } else {
                    ShareToAppDialog dialog = new ShareToAppDialog(activity);
                    dialog.selectTargetEvent().subscribe(new Action1<ShareMediaTarget>() {
                        @Override
                        public void call(ShareMediaTarget target) {
                            ShareUtils.shareMedia(activity, new ArrayList<StreamMedia>(mArray), target.appIntent);
                        }
                    });
                    dialog.show();
                }
            }
        };
    }


    private Action1<StreamMedia> provideViewInfoAction() {
        return new Action1<StreamMedia>() {
            @Override
            public void call(StreamMedia streamMedia) {
                // A null media is ignored, so no dialog opens.
                if (streamMedia != null) {
                    MediaInfoDialog dialog = new MediaInfoDialog(
                            LikedMediasPreviewActivity.this, streamMedia);
                    dialog.show();
                }
            }
        };
    }

    /**
     * The screen uses this loader to fetch and page social data for a media item by its stream and
     * media id. No schedulers are set here.
     */
    private SocialLoader provideSocialLoader() {
        return new SocialLoader() {
            @Override
            public Observable<StreamSocial> provideSocial(StreamMedia streamMedia) {
                return presenter.loadSocial(streamMedia.streamId, streamMedia.mediaId);
            }

            @Override
            public Observable<StreamSocial> loadMoreSocial(StreamMedia streamMedia) {
                return presenter.loadMoreSocial(streamMedia.streamId, streamMedia.mediaId);
            }
        };
    }

    private Action1<StreamSlideCommentShowEvent> provideStreamSlideCommentShowAction() {
        return new Action1<StreamSlideCommentShowEvent>() {
            @Override
            public void call(StreamSlideCommentShowEvent event) {
                // There may be no current social view. INVISIBLE keeps the view's layout space,
                // which GONE would not.
                final MediaSocialView currentSocialView = screen.getCurrentSocialView();
                if (currentSocialView != null) {
                    if (event.isShow()) {
                        currentSocialView.setVisibility(View.VISIBLE);
                    } else {
                        currentSocialView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        };
    }

    private Action1<Long> provideClickUserAction() {
        return new Action1<Long>() {
            @Override
            public void call(Long userId) {
                // Hands the tapped user's id to the presenter for navigation.
                presenter.gotoProfile(userId);
            }
        };
    }

    private Action1<Media> provideDownloadAction() {
        return new Action1<Media>() {
            @Override
            public void call(Media media) {
                // Hands the selected media to the presenter to download.
                presenter.download(media);
            }
        };
    }
}
