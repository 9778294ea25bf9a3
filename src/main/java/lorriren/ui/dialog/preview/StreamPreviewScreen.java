/*
 * Drives a full-screen preview of stream media: a PhotoView paged by a PreviewController over a
 * MediaList, with a toolbar, a tool overlay and a social layer for likes and comments. The
 * constructor binds the views, inflates the toolbar's extra title area and wires the listeners;
 * callers then pass items through showMediaAt or showMediaList, which clamp the index, refresh the
 * title and load social data. Page changes reported by the PhotoView repeat that title and social
 * refresh. Most user actions are not carried out here but handed to public and private subjects,
 * which the owner of the screen observes to save, download, share, edit or remove media.
 */
package lorriren.ui.dialog.preview;

import android.app.Activity;
import android.content.Context;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.common.MediaEditor;
import lorriren.common.MovieLauncher;
import lorriren.common.ShareChannel;
import lorriren.common.analytics.Analytics;
import lorriren.model.data.Comment;
import lorriren.model.data.LikesAndComments;
import lorriren.model.data.Location;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem;
import lorriren.model.data.MediaUser;
import lorriren.model.data.MediaId;
import lorriren.model.state.MediaStateResolver;
import lorriren.model.util.FileSizeFormatter;
import lorriren.presentation.ServiceLocator;
import lorriren.DateFormatter;
import lorriren.presentation.model.LikeEvent;
import lorriren.presentation.model.ShareTarget;
import lorriren.preview.MediaList;
import lorriren.preview.anim.ExitAnimation;
import lorriren.preview.concurrent.ThreadPool;
import lorriren.preview.cview.PhotoView;
import lorriren.preview.model.PreviewController;
import lorriren.ui.component.AppComponent;
import lorriren.ui.dialog.PreviewDialog;
import lorriren.ui.dialog.ShareDialog;
import lorriren.ui.social.SocialApi;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.MediaSocialView;
import lorriren.ui.widget.PhotoToolOverlay;

import java.util.ArrayList;
import java.util.List;

import solid.rx.ActionSubscriber;
import solid.util.CollectionUtils;
import solid.util.NumberUtils;
import solid.util.ScreenUtils;

public class StreamPreviewScreen extends BasePreviewScreen {

    @Bind(R.id.toolbar_hider_layout)
    public PhotoToolOverlay photoToolOverlay;

    @Bind(R.id.preview)
    PhotoView photoView;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.edit_toolbar)
    ExToolbar editToolbar;

    @Bind(R.id.social_layer)
    MediaSocialView socialLayer;

    /**
     * Public subjects carry actions picked in the menus to the owner of this screen; the
     * list-typed ones receive a list holding just the current item, except slideshowSubject, which
     * gets the items from the current index to the end.
     */
    public rx.subjects.PublishSubject<List<Media>> saveToLibSubject = rx.subjects.PublishSubject.h();
    public rx.subjects.PublishSubject<Media> downloadSubject = rx.subjects.PublishSubject.h();
    public rx.subjects.PublishSubject<Media> jumpEditSubject = rx.subjects.PublishSubject.h();
    public rx.subjects.PublishSubject<List<Media>> slideshowSubject = rx.subjects.PublishSubject.h();
    public rx.subjects.PublishSubject<Media> infoSubject = rx.subjects.PublishSubject.h();
    public rx.subjects.PublishSubject<androidx.core.util.Pair<ShareTarget, ? extends List<Media>>> shareSubject =
            rx.subjects.PublishSubject.h();
    public rx.subjects.PublishSubject<List<Media>> removeSubject = rx.subjects.PublishSubject.h();
    public rx.subjects.PublishSubject<List<Media>> shareToStreamSubject = rx.subjects.PublishSubject.h();

    /**
     * Index last asked for; showMediaAt keeps it when no id matches, and showMediaList clamps it
     * into the list bounds before use.
     */
    public int currentIndex;
    /**
     * Item list shared with previewController; initListeners creates it before initPhotoView so
     * the controller is given a non-null list.
     */
    private MediaList<Media> mediaSource;
    private PreviewController previewController;
    private final Activity activity;
    private final Context context;
    private final long currentUserId;
    private final SocialApi socialService;
    private final PreviewDialog dialog;

    private View rootView;
    private PhotoView.TransitionInfo sharedElement;

    private TextView titleView;
    private TextView subtitleView;
    private View extraView;

    /**
     * Users consulted for the owner name in the title; empty until setUsers, so owners not in it
     * get no title text.
     */
    private List<MediaUser> users = new ArrayList<>();

    /**
     * Private subjects, exposed read-only as Observables through the getters below.
     */
    private rx.subjects.PublishSubject<LikeEvent> likeSubject = rx.subjects.PublishSubject.h();
    private rx.subjects.PublishSubject<Comment> commentSubject = rx.subjects.PublishSubject.h();
    private rx.subjects.PublishSubject<Comment> newCommentSubject = rx.subjects.PublishSubject.h();
    private rx.subjects.PublishSubject<Long> profileClickSubject = rx.subjects.PublishSubject.h();

    /**
     * Latches on the first exit-transition alpha callback, so showToolOverlay is called from there
     * only once.
     */
    private boolean toolbarHideRequested = false;

    /**
     * Order matters: ButterKnife.bind must run before the toolbar is touched, and initListeners,
     * which creates mediaSource and previewController, must run before any showMediaList call.
     */
    public StreamPreviewScreen(Activity activity, PreviewDialog dialog, long currentUserId, long joinId,
                               MediaId currentErid, View rootView, SocialApi socialService,
                               PhotoView.TransitionInfo sharedElement) {
        this.activity = activity;
        this.context = rootView.getContext();
        this.currentUserId = currentUserId;
        this.socialService = socialService;
        this.dialog = dialog;
        this.rootView = rootView;
        ButterKnife.bind(this, rootView);
        this.sharedElement = sharedElement;

        // The toolbar's extra_stub is inflated with the title layout; titleView, subtitleView and
        // the clickable extraView all come from that inflated view.
        ViewStub extraStub = (ViewStub) toolbar.findViewById(R.id.extra_stub);
        extraStub.setLayoutResource(R.layout.toolbar_preview_extra);
        View view = extraStub.inflate();
        titleView = (TextView) view.findViewById(R.id.extra_title);
        subtitleView = (TextView) view.findViewById(R.id.extra_subtitle);
        extraView = view;
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.a(R.menu.stream_preview);
        editToolbar.setNavigationIcon(R.drawable.close_titlebar);
        editToolbar.setNavigationIcon(R.drawable.close_titlebar);
        toolbar.setBackgroundColor(ScreenUtils.getColor(context, R.color.material_black));
        toolbar.setTitleTextColor(ScreenUtils.getColor(context, R.color.font6));
        initListeners();
    }

    public rx.Observable<LikeEvent> getLikeSubject() {
        return likeSubject;
    }

    public rx.Observable<Comment> getCommentSubject() {
        return commentSubject;
    }

    public rx.Observable<Comment> getNewCommentSubject() {
        return newCommentSubject;
    }

    public rx.Observable<Long> getProfileClickSubject() {
        return profileClickSubject;
    }

    /**
     * Linear search for the item whose id equals currentErid; the first match wins. If none
     * matches, currentIndex keeps its previous value, which showMediaList then clamps.
     */
    public void showMediaAt(List<Media> mediaList, MediaId currentErid) {
        for (int i = 0; i < mediaList.size(); i++) {
            if (mediaList.get(i).getId().equals(currentErid)) {
                currentIndex = i;
                break;
            }
        }
        showMediaList(mediaList, currentIndex);
    }

    /**
     * A null list is ignored; an empty list closes the screen, finishing the activity when there
     * is no dialog. Otherwise the index is clamped, e.g. index 7 with 5 items becomes 4 and -1
     * becomes 0, then the items are loaded, the controller moves there and the PhotoView shows the
     * controller's index.
     */
    public void showMediaList(List<Media> mediaList, int index) {
        if (mediaList != null) {
            if (mediaList.size() == 0) {
                if (dialog == null) activity.finish();
                else dialog.dismiss();
                return;
            }
            currentIndex = NumberUtils.clamp(index, 0, mediaList.size() - 1);
            mediaSource.setItems(mediaList);
            previewController.moveTo(currentIndex, true);
            photoView.reset();
            photoView.showIndex(previewController.getCurrentIndex());
            updateTitle();
            loadSocialInfo();
        }
    }

    /**
     * The title depends on users, so it is rebuilt as soon as they arrive.
     */
    public void setUsers(List<MediaUser> users) {
        this.users = users;
        socialLayer.setUsers(users);
        updateTitle();
    }

    /**
     * Only MediaItem media has social data; other media clears the layer. The layer is reset
     * before the request, and the result is bound against the mediaItem captured when the request
     * started, together with currentUserId.
     */
    private void loadSocialInfo() {
        final MediaItem mediaItem = getCurrentSocialItem();
        if (mediaItem != null) {
            socialLayer.reset();
            socialService.getLikesAndComments(mediaItem).a(rx.android.schedulers.AndroidSchedulers.a()).b(new ActionSubscriber<LikesAndComments>() {
                @Override
                public void onResult(LikesAndComments likesAndComments) {
                    socialLayer.bind(likesAndComments, currentUserId, mediaItem);
                }
            });
        } else {
            socialLayer.clear();
        }
    }

    /**
     * Uses the controller's index, which follows paging, rather than currentIndex, which only
     * changes in showMediaAt and showMediaList.
     */
    public Media getCurrentMedia() {
        return mediaSource.get(previewController.getCurrentIndex());
    }

    /**
     * Returns null for media that is not a MediaItem; the like, comment, like-users and profile
     * handlers check for that null and then do nothing.
     */
    public MediaItem getCurrentSocialItem() {
        Media media = getCurrentMedia();
        if (media instanceof MediaItem) {
            return (MediaItem) media;
        }
        return null;
    }

    public MediaSocialView getSocialLayer() {
        return socialLayer;
    }

    /**
     * The lifecycle calls are forwarded to the controller first, then to the view.
     */
    @Override
    public void onPause() {
        previewController.pause();
        photoView.pause();
    }

    @Override
    public void onResume() {
        previewController.resume();
        photoView.resume();
    }

    @Override
    public void onDestroy() {
        previewController.destroy();
        photoView.destroy();
    }

    /**
     * One thread pool, taken from the service locator entry, is shared by the controller and the
     * view; the controller reads mediaSource, which initListeners creates just before this call.
     */
    private void initPhotoView() {

        ThreadPool threadPool = ((AppComponent) ServiceLocator.getInstance().get("preview_thread_pool_spirit")).getThreadPool();

        previewController = new PreviewController(threadPool, photoView);
        previewController.setMediaList(mediaSource);
        photoView.setModel(previewController);
        photoView.setThreadPoolAndInitOriginalScene(threadPool);

        // Taps toggle the tool overlay, and onCurrentChanged refreshes the title and social data
        // for the new page; the other callbacks do nothing.
        photoView.setListener(new PhotoView.PhotoViewListener() {

            @Override
            public void onTap(int oldIndex, int newIndex) {
                if (photoToolOverlay.isShowing()) {
                    hideToolOverlay();
                } else {
                    showToolOverlay();
                }
            }

            @Override
            public void onIndexChanged(int oldIndex, int newIndex) {

            }

            @Override
            public void onAnimationStateChanged(boolean isAnimation) {
            }

            @Override
            public void onTouchStart() {
            }

            @Override
            public void onCurrentChanged() {
                updateTitle();
                loadSocialInfo();
            }

            @Override
            public void onTouchEnd() {
            }

            @Override
            public void onQueueNavChanged(boolean enterQueueNav) {
            }

            @Override
            public void onQueueScaleChanged(boolean enterQueueScale) {
            }

            @Override
            public void onGestureChanged(boolean isGestureInProgress) {
            }
        });

        // Movie taps play only items whose type is "video"; any other type ignores the tap.
        photoView.setOnClickMovieAction(new PhotoView.MovieClickListener() {
            @Override
            public void onClickMovie(int pos) {
                if (mediaSource.get(pos).type.equals("video")) {
                    MovieLauncher.play(context, mediaSource.get(pos));
                }
            }
        });
    }

    /**
     * mediaSource must exist before initPhotoView, and photoView must be set up before the
     * transitions and listeners further down are attached to it.
     */
    private void initListeners() {
        mediaSource = new MediaList<>(activity.getContentResolver());

        initPhotoView();

        // Back closes the hosting dialog, or finishes the activity when the screen runs without
        // one; showMediaList and onOutOfArea apply the same rule.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog == null) activity.finish();
                else dialog.dismiss();
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.c_2() {
            @Override
            public boolean a(MenuItem item) {
                // Info and more are handled here; any other toolbar item is still reported as
                // consumed.
                switch (item.getItemId()) {
                    case R.id.action_info:
                    showInfo();
                        break;
                    case R.id.action_more:
                        showMoreMenu();
                        break;
                }
                return true;
            }
        });

        // Tapping the title area passes the current item's ownerId to profileClickSubject; media
        // that is not a MediaItem is ignored.
        extraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaItem mediaItem = getCurrentSocialItem();
                if (mediaItem != null) {
                    profileClickSubject.a(mediaItem.ownerId);
                }
            }
        });

        // Clicking the overlay itself hides it.
        subscribe(photoToolOverlay.clicks(), new rx.functions.Action1<Object>() {
            @Override
            public void call(Object o) {
                hideToolOverlay();
            }
        });

        socialLayer.likeChanges.b(new rx.functions.Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                onLikeChanged(aBoolean);
            }

            // A like toggle becomes a LikeEvent with the current item's media id, stream id and
            // the new checked state.
            public void onLikeChanged(Boolean isChecked) {
                MediaItem mediaItem = getCurrentSocialItem();
                if (mediaItem != null) {
                    likeSubject.a(new LikeEvent(mediaItem.mediaId, mediaItem.streamId, isChecked));
                }
            }
        });
        socialLayer.commentSubmits().b(new rx.functions.Action1<String>() {
            @Override
            public void call(String s) {
                onCommentAdded(s);
            }

            // Builds a Comment with only content, stream id and media id set and hands it to
            // newCommentSubject; commentSubject is separate and carries comments tapped in the
            // list.
            public void onCommentAdded(String content) {
                MediaItem mediaItem = getCurrentSocialItem();
                if (mediaItem != null) {
                    Comment comment = new Comment();
                    comment.setContent(content);
                    comment.setStreamId(mediaItem.streamId);
                    comment.setMediaId(mediaItem.mediaId);
                    newCommentSubject.a(comment);
                }
            }
        });
        socialLayer.likeUsersClicks.b(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onLikeClicked(aVoid);
            }

            // Fetches like users and comments for the current item and passes the result to the
            // social layer.
            public void onLikeClicked(Void aVoid) {
                MediaItem mediaItem = getCurrentSocialItem();
                if (mediaItem != null) {
                    socialService.getLikeUsersAndComments(mediaItem).a(rx.android.schedulers.AndroidSchedulers.a()).b(new ActionSubscriber<LikesAndComments>() {
                        @Override
                        public void onResult(LikesAndComments likesAndComments) {
                            socialLayer.setLikeUsersAndComments(likesAndComments);
                        }
                    });
                }
            }
        });
        socialLayer.shareClicks.b(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onShareClicked(aVoid);
            }

            public void onShareClicked(Void aVoid) {
                showShareDialog();
            }
        });
        // Input requests from the social layer go straight to the comments layout's input
        // observer.
        socialLayer.inputRequests().b(socialLayer.commentsLayout.inputObserver());
        socialLayer.commentsLayout.commentClicks.b(new rx.functions.Action1<Comment>() {
            @Override
            public void call(Comment comment) {
                onCommentSelected(comment);
            }

            public void onCommentSelected(Comment comment) {
                commentSubject.a(comment);
            }
        });

        // With a shared element, the enter transition drives the alpha of the surrounding views;
        // they are set to 0 right after it starts, so they begin hidden and then follow the alpha
        // the transition reports.
        if (sharedElement != null) {
            photoView.playEnterTransition(sharedElement, new PhotoView.AlphaListener() {
                @Override
                public void onAlphaChanged(float alpha) {
                    setChildAlpha(rootView, alpha);
                }
            });
            setChildAlpha(rootView, 0);
        }

        // The exit transition is set even when sharedElement is null; its first alpha callback
        // shows the overlay, and every callback sets the alpha of the surrounding views.
        photoView.setExitTransition(sharedElement, new PhotoView.AlphaListener() {
            @Override
            public void onAlphaChanged(float alpha) {
                if (!toolbarHideRequested) {
                    toolbarHideRequested = true;
                    showToolOverlay();
                }
                setChildAlpha(rootView, alpha);
            }
        });

        // Dragging the image out of its area closes the screen, using the same dialog-or-activity
        // rule as the back button.
        photoView.setOutOfAreaListener(new PhotoView.OnOutOfAreaListener() {
            @Override
            public void onOutOfArea() {
                onResume();
                if (dialog == null) activity.finish();
                else dialog.dismiss();
            }
        });
    }

    /**
     * Only direct children of view are faded, and any PhotoView child is skipped so the image
     * keeps full opacity; a view that is not a ViewGroup is left untouched.
     */
    private void setChildAlpha(View view, float v) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!(group.getChildAt(i) instanceof PhotoView)) {
                    group.getChildAt(i).setAlpha(v);
                }
            }
        }
    }

    /**
     * Once the exit animation ends, the given dialog is dismissed, whether or not this screen was
     * built with a dialog.
     */
    public void setDismissListener(final PreviewDialog previewDialog) {
        photoView.setExitListener(new ExitAnimation.OnExitListener() {
            @Override
            public void onExit() {
                onResume();
                previewDialog.dismiss();
            }
        });
    }

    /**
     * The title is the owner's name plus the formatted creation date, written only when the owner
     * is found in users, so otherwise the previous text stays. Media that is not a MediaItem
     * counts as the current user's through getMediaOwnerId. The subtitle shows the location joined
     * with ", " and is hidden when that is null or empty.
     */
    private void updateTitle() {
        int index = previewController.getCurrentIndex();
        if (index < 0 || mediaSource == null)
            return;

        Media media = mediaSource.get(index);
        if (media == null)
            return;

        MediaUser user = findUserById(getMediaOwnerId(media));
        if (user != null) {
            titleView.setText(user.getName() + " " + DateFormatter.formatDate(context, media.createdAt));
        }

        String location = null;
        Location mediaLocation = media.getLocation();
        if (mediaLocation != null) {
            location = mediaLocation.getBusinessString(", ");
        }

        if (TextUtils.isEmpty(location)) {
            subtitleView.setText(DateFormatter.formatDate(context, media.createdAt));
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setText(location);
            subtitleView.setVisibility(View.VISIBLE);
        }
    }

    private void showInfo() {
        infoSubject.a(getCurrentMedia());
    }

    /**
     * Hands removeSubject a fresh list holding the current item.
     */
    private void removeCurrent() {
        List<Media> list = new ArrayList<>();
        list.addAll(getCurrentMediaList());
        removeSubject.a(list);
    }

    /**
     * The popup is anchored to the toolbar's more button, and its items are adjusted for the
     * current media before it is shown.
     */
    private void showMoreMenu() {
        PopupMenu popupMenu = new PopupMenu(context, toolbar.findViewById(R.id.action_more));
        popupMenu.a(R.menu.stream_preview_context);
        Menu menu = popupMenu.a();
        final Media media = getCurrentMedia();
        MenuItem menuItem = menu.findItem(R.id.action_download);
        // MediaStateResolver's state picks the download item's title and icon; state 2 puts the
        // formatted media size in the title, and any other state keeps the title and icon from the
        // menu resource.
        switch (MediaStateResolver.getState(media)) {
            case 1:
                menuItem.setTitle(R.string.media_state_original);
                menuItem.setIcon(R.drawable.downloadcompleted_titlebar);
                break;
            case 2:
                menuItem.setTitle(activity.getString(R.string.media_state_preview, FileSizeFormatter.format(media.size)));
                menuItem.setIcon(R.drawable.download_titlebar);
                break;
            case 3:
                menuItem.setTitle(R.string.media_state_original_not_upload);
                menuItem.setIcon(R.drawable.download_titlebar_pressed);
                break;
            case 4:
                menuItem.setTitle(R.string.media_state_up_upload);
                menuItem.setIcon(R.drawable.not_upload_selector);
                break;
        }

        // Wallpaper is hidden for video; edit is shown only for media that is neither video nor
        // gif and is owned by the current user.
        boolean isVideo = "video".equals(media.type);
        menu.findItem(R.id.action_wallpaper).setVisible(!isVideo);
        MenuItem editItem = menu.findItem(R.id.action_jump_edit);
        editItem.setVisible(!isVideo && !"gif".equals(media.type) && getMediaOwnerId(media) == currentUserId);
        final MenuItem saveToLibItem = menu.findItem(R.id.action_save_to_lib);

        // The user's own media counts as already saved
        boolean isSaved = true;
        // For media owned by others, the saved flag comes from MediaStateResolver and picks the
        // title; the item is visible in both branches.
        if (getMediaOwnerId(media) != currentUserId) {
            saveToLibItem.setVisible(true);
            isSaved = MediaStateResolver.isSavedToLib(media);
            if (isSaved) {
                saveToLibItem.setTitle(R.string.already_saved_to_lib);
            } else {
                saveToLibItem.setTitle(R.string.save_to_lib);
            }
        } else {
            saveToLibItem.setTitle(R.string.already_saved_to_lib);
            saveToLibItem.setVisible(true);
        }
        // isSaved is reassigned above, so the anonymous listener reads this final copy.
        final boolean isSaved2 = isSaved;

        popupMenu.a(new PopupMenu.b_2() {
            @Override
            public boolean a(MenuItem item) {
                // A one-item list of the media captured when the menu opened, used by the
                // list-typed subjects.
                List<Media> list = CollectionUtils.listOf(media);
                switch (item.getItemId()) {
                    case R.id.action_info:
                        Analytics.clickInfo();
                        showInfo();
                        break;
                    case R.id.action_share_to_stream:
                        Analytics.clickShareToStream();
                        shareToStreamSubject.a(list);
                        break;
                    case R.id.action_download:
                        Analytics.clickDownload();
                        downloadSubject.a(media);
                        break;
                    case R.id.action_slideshow:
                        Analytics.clickSlideshow();
                        // With 10 items and current index 3, subList(3, 10) gives the 7 items from
                        // index 3 through 9.
                        int start = previewController.getCurrentIndex();
                        int end = mediaSource.size();
                        List<Media> slideList = mediaSource.getItems().subList(start, end);
                        slideshowSubject.a(slideList);
                        break;
                    case R.id.action_wallpaper:
                        Analytics.clickWallpaper();
                        MediaEditor.setWallpaper(context, getCurrentMedia());
                        break;
                    case R.id.action_save_to_lib:
                        // Tapping save when the item is already saved does nothing.
                        if (!isSaved2) {
                            saveToLibSubject.a(list);
                        }
                        break;
                    case R.id.action_jump_edit:
                        Analytics.clickEdit();
                        jumpEditSubject.a(getCurrentMedia());
                        break;
                    case R.id.action_remove:
                        Analytics.clickRemove();
                        removeCurrent();
                        break;
                }
                return true;
            }
        });
        popupMenu.c();
    }

    /**
     * Guarded by isShowing, so repeated calls do nothing; the social layer is shown together with
     * the overlay.
     */
    private void showToolOverlay() {
        if (!photoToolOverlay.isShowing()) {
            photoToolOverlay.show();
            previewController.setFilmMode(false);
            setSocialVisible(true);
        }
    }

    /**
     * Guarded by isShowing like showToolOverlay; the social layer is hidden together with the
     * overlay.
     */
    private void hideToolOverlay() {
        if (photoToolOverlay.isShowing()) {
            photoToolOverlay.hide();
            previewController.setFilmMode(false);
            setSocialVisible(false);
        }
    }

    /**
     * Wraps the current item in a list through CollectionUtils.listOf; a null result is replaced
     * by an empty list.
     */
    private List<Media> getCurrentMediaList() {
        List<Media> mediaList;
        mediaList = CollectionUtils.listOf(mediaSource.get(previewController.getCurrentIndex()));
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }
        return mediaList;
    }

    /**
     * Media that is not a MediaItem has no owner field and is treated as the current user's.
     */
    private long getMediaOwnerId(Media media) {
        return media instanceof MediaItem ? ((MediaItem) media).ownerId : currentUserId;
    }

    /**
     * Linear scan; the first user with a matching id is returned, or null when none matches.
     */
    private MediaUser findUserById(long userId) {
        for (MediaUser user : users) {
            if (user.id == userId)
                return user;
        }
        return null;
    }

    private void setSocialVisible(boolean visible) {
        if (visible) {
            socialLayer.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the layer's space in the layout while it is hidden.
            socialLayer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each share item pairs the ShareTarget for its channel with a fresh list holding the current
     * item; cnt, the size of that list, goes to analytics, while the item for more apps sends no
     * analytics.
     */
    private void showShareDialog() {
        ShareDialog shareDialog = new ShareDialog(context);
        shareDialog.setOnMenuItemClickListener(new Toolbar.c_2() {
            @Override
            public boolean a(MenuItem item) {

                List<Media> list = new ArrayList<>();
                list.addAll(getCurrentMediaList());
                int cnt = list.size();

                switch (item.getItemId()) {
                    case R.id.action_share_to_weixin_friend:
                    shareSubject.a(androidx.core.util.Pair.a(
                                ShareTarget.of(ShareChannel.WEIXIN_FRIEND), list));
                    Analytics.shareToWeixinFriend("StreamPreview", cnt);
                        break;
                    case R.id.action_share_to_weixin_pyq:
                    shareSubject.a(androidx.core.util.Pair.a(
                                ShareTarget.of(ShareChannel.WEIXIN_PYQ), list));
                    Analytics.shareToWeixinMoments("StreamPreview", cnt);
                        break;
                    case R.id.action_share_to_qq_friend:
                        shareSubject.a(androidx.core.util.Pair.a(
                                ShareTarget.of(ShareChannel.QQ_FRIEND), list));
                        Analytics.shareToQQ("StreamPreview", cnt);
                        break;
                    case R.id.action_share_to_qzone:
                        shareSubject.a(androidx.core.util.Pair.a(
                                ShareTarget.of(ShareChannel.QZONE), list));
                        Analytics.shareToQQ("StreamPreview", cnt);
                        break;
                    case R.id.action_share_to_weibo:
                        shareSubject.a(androidx.core.util.Pair.a(
                                ShareTarget.of(ShareChannel.WEIBO), list));
                        Analytics.shareToWeibo("StreamPreview", cnt);
                        break;
                    case R.id.action_share_to_more_app:
                        shareSubject.a(androidx.core.util.Pair.a(ShareTarget.more(), list));
                        break;
                }
                return true;
            }
        });
        shareDialog.show();
    }
}
