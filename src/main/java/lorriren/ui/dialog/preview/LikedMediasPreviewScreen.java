/*
 * Drives a full-screen preview of liked media: a PhotoView pages through a MediaList by way of a
 * PreviewController, while a toolbar, a tap-toggled overlay and a social layer show the current
 * item's creator, location, likes and comments. The constructor binds the views, inflates the
 * toolbar extras and then calls bindListeners, which builds the list and the controller that every
 * other method relies on. Callers feed items through showMedias or selectMedia and users through
 * setUsers, and they learn of user actions by subscribing to the public subjects and the getter
 * observables. Each time the shown image changes, likes and comments are fetched, and a reply for
 * an item that is no longer current is dropped.
 */
package lorriren.ui.dialog.preview;

import android.app.Activity;
import android.content.Context;
import androidx.core.util.Pair;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.data.Location;
import lorriren.model.data.LikesAndComments;
import lorriren.model.data.Media;
import lorriren.model.data.MediaId;
import lorriren.model.data.MediaItem;
import lorriren.model.data.MediaUser;
import lorriren.model.data.Comment;
import lorriren.preview.MediaList;
import lorriren.preview.model.PreviewController;
import lorriren.preview.cview.PhotoView;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.MediaSocialView;
import lorriren.ui.widget.PhotoToolOverlay;

import java.util.ArrayList;
import java.util.List;

import solid.rx.ActionSubscriber;
import solid.util.CollectionUtils;
import solid.util.NumberUtils;
import lorriren.util.MovieLauncher;
import lorriren.util.MediaEditor;
import lorriren.util.ShareChannel;
import lorriren.util.analytics.Analytics;
import lorriren.model.state.MediaStateResolver;
import lorriren.model.format.FileSizeFormatter;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.model.LikeEvent;
import lorriren.presentation.model.ShareTarget;
import lorriren.DateFormatter;
import lorriren.preview.concurrent.ThreadPool;
import lorriren.ui.component.AppComponent;
import lorriren.ui.api.SocialApi;
import lorriren.ui.dialog.PreviewDialog;
import lorriren.ui.dialog.ShareDialog;

/**
 * The lifecycle methods pass onPause, onResume and onDestroy to both the controller and the photo
 * view, and both are created in the constructor.
 */
public class LikedMediasPreviewScreen extends BasePreviewScreen {

    /**
     * Starting value of selectedIndex, meaning no item is selected.
     */
    private static final int NO_SELECT = -1;
    @Bind(R.id.toolbar_hider_layout)
    public PhotoToolOverlay photoToolOverlay;
    /**
     * The download and stream-share subjects carry the item that was shown when the more menu
     * opened, while shareSubject pairs a share target with a one-item list built at click time.
     */
    public rx.subjects.PublishSubject<Media> downloadSubject = rx.subjects.PublishSubject.h();
    public rx.subjects.PublishSubject<Pair<ShareTarget, ? extends List<Media>>> shareSubject = rx.subjects.PublishSubject.h();
    public rx.subjects.PublishSubject<List<Media>> shareStreamSubject = rx.subjects.PublishSubject.h();
    @Bind(R.id.preview)
    PhotoView photoView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.edit_toolbar)
    ExToolbar editToolbar;
    private PreviewController previewController;
    /**
     * Holds the items being previewed. It is created in bindListeners with the activity's content
     * resolver and handed to the controller, which pages through it by index.
     */
    private MediaList<MediaItem> mediaPager;
    private View extraView;
    private TextView subtitleView;
    private TextView titleView;
    private rx.subjects.PublishSubject<MediaItem> infoSubject = rx.subjects.PublishSubject.h();

    @Bind(R.id.social_layer)
    MediaSocialView socialLayer;
    private int selectedIndex = NO_SELECT;
    /**
     * findUser searches this list by creatorId, and it starts empty, so no creator name is shown
     * until setUsers supplies users.
     */
    private List<MediaUser> users = new ArrayList<>();
    private final long ownerId;
    private final Activity activity;
    private final Context context;
    private final SocialApi socialApi;
    private rx.subjects.PublishSubject<LikeEvent> likeSubject = rx.subjects.PublishSubject.h();
    private rx.subjects.PublishSubject<Comment> commentSubject = rx.subjects.PublishSubject.h();
    private rx.subjects.PublishSubject<Comment> newCommentSubject = rx.subjects.PublishSubject.h();
    private rx.subjects.PublishSubject<Long> mediaIdSubject = rx.subjects.PublishSubject.h();

    private PreviewDialog dialog;
    /**
     * Compared in the likes-and-comments callback to spot stale replies; volatile so that the
     * value written when the image changes is seen there.
     */
    private volatile int currentIndex;

    public LikedMediasPreviewScreen(Activity activity, PreviewDialog dialog, long ownerId, MediaId mediaId, View rootView, SocialApi socialApi) {
        this.activity = activity;
        this.context = rootView.getContext();
        this.ownerId = ownerId;
        this.socialApi = socialApi;
        this.dialog = dialog;
        // Binding has to come first, because toolbar, editToolbar and the other bound fields used
        // below are null until ButterKnife fills them.
        ButterKnife.bind(this, rootView);
        // The toolbar's stub is inflated with the layout that holds the title and subtitle, and
        // the inflated view is kept as extraView so taps on it can be handled.
        ViewStub viewStub = (ViewStub) toolbar.findViewById(R.id.extra_stub);
        viewStub.setLayoutResource(R.layout.toolbar_preview_extra);
        View extraView = viewStub.inflate();
        titleView = (TextView) extraView.findViewById(R.id.extra_title);
        subtitleView = (TextView) extraView.findViewById(R.id.extra_subtitle);
        this.extraView = extraView;
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.inflateMenu(R.menu.stream_preview);
        editToolbar.setNavigationIcon(R.drawable.close_titlebar);
        // Runs last because it needs the bound views, and it also creates mediaPager and
        // previewController, which the later methods use.
        bindListeners();
    }

    /**
     * Each getter returns its subject typed as an Observable, so callers see only the observable
     * side.
     */
    public rx.Observable<MediaItem> getInfoSubject() {
        return infoSubject;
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

    public rx.Observable<Long> getMediaIdSubject() {
        return mediaIdSubject;
    }

    /**
     * A null list is ignored, and an empty one dismisses the hosting dialog, if there is one,
     * leaving the pager unchanged. Otherwise index is clamped into range: with three items, 5
     * becomes 2 and -1 becomes 0. The list is then installed, the controller and photo view move
     * to that index, and the title is refreshed.
     */
    public void showMedias(List<MediaItem> medias, int index) {
        if (medias == null) {
            return;
        }
        if (medias.size() == 0) {
            if (dialog != null) {
                dialog.dismiss();
            }
            return;
        }
        currentIndex = NumberUtils.clamp(index, 0, medias.size() - 1);
        mediaPager.setItems(medias);
        previewController.setCurrentIndex(currentIndex, true);
        photoView.reset();
        photoView.moveTo(previewController.getCurrentIndex());
        updateTitle();
    }

    /**
     * Finds the first item whose media id equals mediaId. Without a match, currentIndex keeps its
     * previous value, which showMedias then clamps to the new list.
     */
    public void selectMedia(List<MediaItem> medias, MediaId mediaId) {
        for (int i = 0; i < medias.size(); i++) {
            if (medias.get(i).getMediaId().equals(mediaId)) {
                currentIndex = i;
                break;
            }
        }
        showMedias(medias, currentIndex);
    }

    /**
     * Replaces the user list, passes it to the social layer and refreshes the title, since a
     * creator's name can be shown only once that user is known.
     */
    public void setUsers(List<MediaUser> users) {
        this.users = users;
        socialLayer.setUsers(this.users);
        updateTitle();
    }

    /**
     * Uses the controller's index, the same index the title, info and menu actions read.
     */
    public MediaItem getCurrentMedia() {
        return mediaPager.get(previewController.getCurrentIndex());
    }

    public MediaSocialView getSocialLayer() {
        return socialLayer;
    }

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
     * Takes a component from the service locator for its thread pool, which the controller and the
     * photo view share; mediaPager must already exist because the controller is given it here.
     */
    private void setupPhotoView() {
        AppComponent component = (AppComponent) ServiceLocator.getInstance().get("preview_thread_pool_spirit");
        ThreadPool threadPool = component.getThreadPool();
        previewController = new PreviewController(threadPool, photoView);
        previewController.setMediaList(mediaPager);
        photoView.setModel(previewController);
        photoView.setThreadPoolAndInitOriginalScene(threadPool);
        // Only taps and image changes are acted on; the other callbacks do nothing.
        photoView.setListener(new PhotoView.PhotoViewListener() {
            @Override
            public void onPositionChanged(int index, int totalCount) {
            }

            @Override
            public void onTapped(int index, int totalCount) {
                // Each tap toggles the overlay, and the social layer is shown or hidden with it.
                if (photoToolOverlay.isShowing()) {
                    hideToolOverlay();
                } else {
                    showToolOverlay();
                }
            }

            @Override
            public void onPictureCenter(boolean movedTo) {

            }

            @Override
            public void onFullScreenRequested() {

            }

            @Override
            public void onCurrentImageUpdated() {
                updateTitle();
                // currentIndex is set from the controller before the request, so the callback
                // below has a value to compare against.
                currentIndex = previewController.getCurrentIndex();
                updateTitle();
                // Captured for the callback. Say the user pages from item 2 to item 3 before item
                // 2's reply arrives: currentIndex is then 3, the check fails, and item 3's own
                // request fills the layer.
                final int requestedIndex = currentIndex;
                socialApi.getLikesAndComments(mediaPager.get(requestedIndex))
                        .a(rx.android.schedulers.AndroidSchedulers.a())
                        .b(new ActionSubscriber<LikesAndComments>() {
                            @Override
                            public void a(LikesAndComments likesAndComments) {
                                // The result is applied only if the requested item is still the
                                // current one when it arrives.
                                if (requestedIndex != currentIndex) {
                                    return;
                                }
                                socialLayer.setData(likesAndComments, ownerId, mediaPager.get(requestedIndex));
                            }
                        });
            }

            @Override
            public void onFullScreenExited() {

            }

            @Override
            public void onOverlayShown(boolean showed) {

            }

            @Override
            public void onEditEnabled(boolean enabled) {

            }

            @Override
            public void onScrollEnabled(boolean enable) {

            }
        });
        photoView.setOnClickMovieAction(new PhotoView.MovieClickListener() {

            @Override
            public void onClickMovie(int position) {
                // Only items of type video start playback; taps on other items do nothing here.
                if (mediaPager.get(position).type.equals("video")) {
                    MovieLauncher.play(context, mediaPager.get(position));
                }
            }
        });
    }

    private void bindListeners() {
        // Created before setupPhotoView, which hands this list to the controller.
        mediaPager = new MediaList<>(activity.getContentResolver());
        setupPhotoView();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inside a dialog, the back arrow dismisses the dialog; otherwise it acts as the
                // activity's back press.
                if (dialog != null) {
                    dialog.dismiss();
                } else {
                    activity.onBackPressed();
                }
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_info:
                        showInfo();
                        break;
                    case R.id.action_more:
                        showMoreMenu();
                        break;
                }
                // Returns true for every item, including ids not handled above.
                return true;
            }
        });
        // Tapping the title area passes the current item's creatorId to mediaIdSubject. Nothing is
        // passed when the index is negative or the item is null.
        extraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = previewController.getCurrentIndex();
                if (position < 0 || mediaPager == null) {
                    return;
                }
                MediaItem media = mediaPager.get(position);
                if (media != null) {
                    mediaIdSubject.a(media.creatorId);
                }
            }
        });
        // Tapping the overlay itself hides it, together with the social layer.
        subscribe(photoToolOverlay.clicks(), new rx.functions.Action1<Object>() {
            @Override
            public void call(Object o) {
                hideToolOverlay();
            }
        });
        socialLayer.likeClicks.b(new rx.functions.Action1<Boolean>() {
            @Override
            public void call(Boolean like) {
                // The item is read at click time, so the like applies to whatever is shown then.
                // The event carries the item's id, its stream id and the new like state.
                MediaItem mediaItem = mediaPager.get(previewController.getCurrentIndex());
                likeSubject.a(new LikeEvent(mediaItem.id, mediaItem.streamId, like));
            }
        });

        socialLayer.commentInputs().b(new rx.functions.Action1<String>() {
            @Override
            public void call(String s) {
                // Builds a comment from the typed text plus the current item's stream id and media
                // id, and hands it to newCommentSubject's subscribers.
                Comment comment = new Comment();
                comment.setContent(s);
                comment.setStreamId(getCurrentMedia().streamId);
                comment.setMediaId(getCurrentMedia().id);
                newCommentSubject.a(comment);
            }
        });
        socialLayer.reloadRequests.b(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Unlike the fetch made when the image changes, this reply is applied without
                // checking that the item is still current, and it goes to setLikeUsersAndComments
                // rather than setData.
                socialApi.reloadLikesAndComments(mediaPager.get(previewController.getCurrentIndex()))
                        .a(rx.android.schedulers.AndroidSchedulers.a())
                        .b(new ActionSubscriber<LikesAndComments>() {
                            @Override
                            public void a(LikesAndComments likesAndComments) {
                                socialLayer.setLikeUsersAndComments(likesAndComments);
                            }
                        });
            }
        });
        socialLayer.shareClicks.b(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                showShareDialog();
            }
        });
        // Comment updates from the social layer are fed straight into its comments layout's
        // observer.
        socialLayer.commentUpdates().b(socialLayer.commentsLayout.commentUpdatesObserver());
        // Taps on an existing comment are passed on through commentSubject.
        socialLayer.commentsLayout.commentClicks.b(new rx.functions.Action1<Comment>() {
            @Override
            public void call(Comment comment) {
                commentSubject.a(comment);
            }
        });
    }

    /**
     * Shows the creator's name and the formatted time when the creator is in users; otherwise the
     * title keeps its earlier text. The subtitle shows the location's business string joined with
     * ", ". When that string is null or empty, the date is set but the subtitle is hidden with
     * GONE.
     */
    private void updateTitle() {
        int position = previewController.getCurrentIndex();
        // Returns early while the controller has no valid index, such as a negative one.
        if (position < 0 || mediaPager == null) {
            return;
        }
        MediaItem mediaItem = mediaPager.get(position);
        if (mediaItem != null) {
            MediaUser mediaUser = findUser(mediaItem.creatorId);
            if (mediaUser != null) {
                titleView.setText(mediaUser.getName() + " " + DateFormatter.formatDate(context, mediaItem.time));
            }
            String locationString = null;
            Location location = mediaItem.getLocation();
            if (location != null) {
                locationString = location.getBusinessString(", ");
            }
            if (TextUtils.isEmpty(locationString)) {
                subtitleView.setText(DateFormatter.formatDate(context, mediaItem.time));
                subtitleView.setVisibility(View.GONE);
            } else {
                subtitleView.setText(locationString);
                subtitleView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Passes the item at the controller's index to infoSubject, for the info entry in both the
     * toolbar and the popup menu.
     */
    private void showInfo() {
        int currentId = previewController.getCurrentIndex();
        infoSubject.a(mediaPager.get(currentId));
    }

    private void showMoreMenu() {
        PopupMenu popupMenu = new PopupMenu(context, toolbar.findViewById(R.id.action_more));
        popupMenu.inflate(R.menu.liked_media_preview_context);
        Menu menu = popupMenu.getMenu();
        // Captured once, so share-to-stream and download act on the item shown when the menu
        // opened, while the wallpaper action reads the current item again on click.
        final MediaItem currentMedia = getCurrentMedia();
        MenuItem downloadItem = menu.findItem(R.id.action_download);
        // Each listed download state sets its own title and icon, and the preview state adds the
        // formatted file size. Any other value leaves the menu's default title and icon.
        switch (MediaStateResolver.getDownloadState(currentMedia)) {
            case 1:
                downloadItem.setTitle(R.string.media_state_original);
                downloadItem.setIcon(R.drawable.downloadcompleted_titlebar);
                break;
            case 3:
                downloadItem.setTitle(R.string.media_state_original_not_upload);
                downloadItem.setIcon(R.drawable.download_titlebar_pressed);
                break;
            case 2:
                downloadItem.setTitle(activity.getString(R.string.media_state_preview, FileSizeFormatter.format(currentMedia.size)));
                downloadItem.setIcon(R.drawable.download_titlebar);
                break;
            case 4:
                downloadItem.setIcon(R.drawable.not_upload_selector);
                downloadItem.setTitle(R.string.media_state_up_upload);
                break;
        }

        // The wallpaper entry is hidden for video items, and the comparison treats a null type as
        // not video.
        boolean movie = "video".equals(currentMedia.type);
        menu.findItem(R.id.action_wallpaper).setVisible(!movie);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_info:
                        showInfo();
                        break;
                    case R.id.action_wallpaper:
                        MediaEditor.setAsWallpaper(context, getCurrentMedia());
                        break;
                    case R.id.action_share_to_stream:
                        shareStreamSubject.a(CollectionUtils.toList(new Media[]{currentMedia}));
                        break;
                    case R.id.action_download:
                        downloadSubject.a(currentMedia);
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Both methods check the overlay's state first, so repeated calls can't put the social layer
     * out of step with the overlay.
     */
    private void showToolOverlay() {
        if (!photoToolOverlay.isShowing()) {
            photoToolOverlay.show();
            setSocialVisible(true);
        }
    }

    private void hideToolOverlay() {
        if (photoToolOverlay.isShowing()) {
            photoToolOverlay.hide();
            setSocialVisible(false);
        }
    }

    /**
     * A linear scan that returns the first user with that id, or null when none match.
     */
    private MediaUser findUser(long userId) {
        for (MediaUser user : users) {
            if (user.userId == userId) {
                return user;
            }
        }
        return null;
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden social layer keeps its space in the layout.
     */
    private void setSocialVisible(boolean visible) {
        if (visible) {
            socialLayer.setVisibility(View.VISIBLE);
        } else {
            socialLayer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each share choice wraps the current item, read at click time, in a one-item list, so the
     * count given to analytics is 1.
     */
    private void showShareDialog() {
        ShareDialog shareDialog = new ShareDialog(context);
        shareDialog.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                List<Media> medias = new ArrayList<>();
                medias.add(getCurrentMedia());
                int count = medias.size();
                switch (item.getItemId()) {
                    case R.id.action_share_to_weixin_friend:
                        shareSubject.a(Pair.create(ShareTarget.forChannel(ShareChannel.ShareToWeixinFriend),
                                medias));
                        Analytics.trackShareWeixinFriend("StreamPreview", count);
                        break;
                    case R.id.action_share_to_weixin_pyq:
                        shareSubject.a(Pair.create(ShareTarget.forChannel(ShareChannel.ShareToWeixinPyq),
                                medias));
                        Analytics.trackShareWeixinPyq("StreamPreview", count);
                        break;
                    case R.id.action_share_to_qq_friend:
                        shareSubject.a(Pair.create(ShareTarget.forChannel(ShareChannel.ShareToQQFriend),
                                medias));
                        Analytics.trackShareQQ("StreamPreview", count);
                        break;
                    case R.id.action_share_to_qzone:
                        shareSubject.a(Pair.create(ShareTarget.forChannel(ShareChannel.ShareToQZone),
                                medias));
                        Analytics.trackShareQQ("StreamPreview", count);
                        break;
                    case R.id.action_share_to_weibo:
                        shareSubject.a(Pair.create(ShareTarget.forChannel(ShareChannel.ShareToWeibo),
                                medias));
                        Analytics.trackShareWeibo("StreamPreview", count);
                        break;
                    // The more-apps choice is sent without an analytics call.
                    case R.id.action_share_to_more_app:
                        shareSubject.a(Pair.create(ShareTarget.forMoreApps(),
                                medias));
                        break;
                }
                return true;
            }
        });
        shareDialog.show();
    }
}
