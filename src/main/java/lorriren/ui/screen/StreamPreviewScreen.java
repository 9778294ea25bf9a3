/*
 * Shows a stream's media in an OpenGL photo pager, with a top toolbar, a selection toolbar and a
 * social layer of likes and comments, and turns user actions into events for an outside owner. The
 * constructor binds the views, inflates the toolbar's title area, resolves the media set in init()
 * and then wires the GL components and listeners in bindAction(). The owner supplies media through
 * setMediaList and members through setMembers, then listens on the Observable getters and public
 * subjects, which only emit media, selections, comments and likes and never act on them. Each page
 * change refreshes the title and asks the SocialLoader for that page's likes and comments. The
 * lifecycle callbacks forward to the gallery helper, adapter and photo view built during
 * construction.
 */
package lorriren.ui.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.util.Pair;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.App;
import lorriren.model.data.Comment;
import lorriren.model.data.Location;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.StreamMedia;
import lorriren.model.data.StreamSocial;
import lorriren.model.data.User;
import lorriren.model.media.MediaLoader;
import lorriren.model.media.MediaUtils;
import lorriren.opengl.app.PhotoDataAdapter;
import lorriren.opengl.glrenderer.GLCanvas;
import lorriren.opengl.manager.GalleryHelper;
import lorriren.opengl.manager.LifeCycleListener;
import lorriren.opengl.ui.GLRootView;
import lorriren.opengl.ui.GLView;
import lorriren.opengl.ui.PhotoView;
import lorriren.opengl.util.GalleryUtils;
import lorriren.opengl.util.Path;
import lorriren.ui.Screen;
import lorriren.ui.bean.GLContext;
import lorriren.AvatarLoader;
import lorriren.ui.converter.SocialLoader;
import lorriren.ui.data.EditStreamInfo;
import lorriren.ui.data.LikeEvent;
import lorriren.ui.data.ShareTarget;
import lorriren.ui.dialog.ShareMediaDialog;
import lorriren.ui.opengl.PhotoViewMediaSet;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.MediaSocialView;
import lorriren.ui.widget.PhotoToolOverlay;
import lorriren.util.CommonUtils;
import lorriren.util.DateUtils;
import lorriren.util.MediaPlayUtils;
import lorriren.util.NavUtils;
import lorriren.util.ShareUtils;
import lorriren.util.analytics.AnalyticKit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

import solid.rx.IgnoreErrorSubscriber;
import solid.util.Lists;
import solid.util.NumberUtils;

import tc.lorriren.R;

public class StreamPreviewScreen extends Screen implements LifeCycleListener, PhotoView.Listener {
    /**
     * These three public subjects are fed only by the popup menu in more(): save-to-library,
     * download and jump-to-edit for the media shown when the menu opened.
     */
    public PublishSubject<List<StreamMedia>> saveToLibEvent = PublishSubject.create();
    public PublishSubject<StreamMedia> downloadEvent = PublishSubject.create();
    public PublishSubject<Media> jumpEditEvent = PublishSubject.create();
    @Bind(R.id.toolbar_hider_layout)
    public PhotoToolOverlay photoToolOverlay;
    @Bind(R.id.gl_root_view)
    GLRootView glRootView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.edit_toolbar)
    ExToolbar editToolbar;
    @Bind(R.id.social_layer)
    MediaSocialView socialLayer;
    final Context context;
    final Activity activity;
    /**
     * Path whose registered object, if there is one, is reused as the media set in init().
     */
    private String streamPath = "/data/stream/";
    PhotoViewMediaSet<StreamMedia> photoViewMediaSet;

    /**
     * Stays -1 until refreshSlide or a page change sets it. It is the position used to load more
     * social data and to drop late social results.
     */
    int currentPosition = -1;

    private GalleryHelper galleryHelper;
    /**
     * Used once: the first refreshSlide with a non-null list starts on this key and then clears
     * it, so later refreshes fall back to the media set's next key.
     */
    private MediaKey initialMediaKey;

    PhotoDataAdapter photoDataAdapter;
    PhotoView photoView;

    /**
     * Searched by findUser to show an owner's name in the title. The list passed to setMembers is
     * stored as given.
     */
    private List<User> members = new ArrayList<>();
    private PublishSubject<StreamMedia> infoEvent = PublishSubject.create();
    private PublishSubject<Collection<StreamMedia>> removeEvent = PublishSubject.create();
    /**
     * Share requests pair a target with the media to share. They come from both the share dialog
     * and the stream entry in the popup menu.
     */
    PublishSubject<Pair<ShareTarget, ? extends Collection<StreamMedia>>> shareEvent = PublishSubject.create();
    PublishSubject<LikeEvent> likeClickEvent = PublishSubject.create();
    PublishSubject<Comment> replyCommentEvent = PublishSubject.create();
    PublishSubject<Comment> commentEvent = PublishSubject.create();
    PublishSubject<Long> clickUserEvent = PublishSubject.create();

    private long streamId;
    final long uid;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView profileIcon;
    private AvatarLoader avatarLoader;
    private View titleLayoutView;
    final SocialLoader socialLoader;
    /**
     * Listens for selection changes so the selection count in the title stays current. It is
     * replaced on each non-empty refreshSlide and released in onDestroy.
     */
    private Subscription selectStateSubscription;

    /**
     * The order matters: views must be bound before the toolbar is touched, and init() must create
     * the media set before bindAction builds the adapter around it. rootPanel is a field
     * initializer, so it already exists when initGLView adds the photo view to it.
     */
    public StreamPreviewScreen(Activity activity, long uid, long streamId, MediaKey initialMediaKey, View contentView, SocialLoader socialLoader) {
        this.activity = activity;
        this.context = contentView.getContext();
        avatarLoader = new AvatarLoader(this.context);
        this.initialMediaKey = initialMediaKey;
        this.streamId = streamId;
        this.uid = uid;
        this.socialLoader = socialLoader;

        ButterKnife.bind(this, contentView);
        // The inflated extra layout supplies the title, subtitle and avatar views that updateTitle
        // fills. Clicking it emits the current owner's id.
        ViewStub stub = (ViewStub) toolbar.findViewById(R.id.extra_stub);
        stub.setLayoutResource(R.layout.toolbar_stream_preview_extra);
        View layout = stub.inflate();
        titleView = (TextView) layout.findViewById(R.id.extra_title);
        subtitleView = (TextView) layout.findViewById(R.id.extra_subtitle);
        profileIcon = (ImageView) layout.findViewById(R.id.extra_icon);
        titleLayoutView = layout;

        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.inflateMenu(R.menu.stream_preview);

        editToolbar.setNavigationIcon(R.drawable.close_titlebar);
        editToolbar.setNavigationIcon(R.drawable.close_titlebar);

        init();
        bindAction();
    }

    /**
     * Each getter returns its subject typed as an Observable, so subscribers receive emissions on
     * whatever thread the UI listener that fires them runs.
     */
    public Observable<StreamMedia> viewInfoEvent() {
        return infoEvent;
    }

    public Observable<LikeEvent> toggleLikeEvent() {
        return likeClickEvent;
    }

    public Observable<Collection<StreamMedia>> removeMediaEvent() {
        return removeEvent;
    }

    public Observable<Pair<ShareTarget, ? extends Collection<StreamMedia>>> shareEvent() {
        return shareEvent;
    }

    public Observable<Comment> replyCommentEvent() {
        return replyCommentEvent;
    }

    public Observable<Comment> commentEvent() {
        return commentEvent;
    }

    public Observable<Long> clickUserEvent() {
        return clickUserEvent;
    }

    /**
     * This is the same stream that bindAction subscribes to for loading more social data, so an
     * outside subscriber runs alongside that load.
     */
    public Observable<Void> expandEvent(){
        return socialLayer.expandEvent;
    }

    /**
     * A null list is ignored. See refreshSlide for how the starting page is chosen.
     */
    public void setMediaList(List<StreamMedia> mediaList) {
        refreshSlide(mediaList);
    }

    /**
     * The new member list goes to the social layer too. Refreshing the title lets a newly known
     * owner's name replace the id-only avatar lookup.
     */
    public void setMembers(List<User> members) {
        this.members = members;
        socialLayer.setUsers(this.members);
        updateTitle();
    }

    /**
     * A snapshot of whether selection mode is on, which keys are selected and which stream this
     * is.
     */
    public EditStreamInfo getEditInfo() {
        EditStreamInfo editInfo = new EditStreamInfo();
        editInfo.editing = photoDataAdapter.isInSelectState();
        editInfo.selection = photoViewMediaSet.getSelectedMediaKeys();
        editInfo.streamId = streamId;
        return editInfo;
    }

    public StreamMedia getCurrentMedia() {
        return photoViewMediaSet.getMediaAtPosition(photoDataAdapter.getCurrentIndex());
    }

    public MediaSocialView getCurrentSocialView() {
        return socialLayer;
    }

    @Override
    public void onCreate(Bundle data) {

    }

    /**
     * Resumes the helper, adapter and photo view in that order. onPause pauses them in the same
     * order.
     */
    @Override
    public void onResume() {
        galleryHelper.onResume();
        photoDataAdapter.resume();
        photoView.resume();
    }

    @Override
    public void onPause() {
        galleryHelper.onPause();
        photoDataAdapter.pause();
        photoView.pause();
    }

    /**
     * The subscription is null if no non-empty list has been shown, so the check avoids calling
     * unsubscribe on null.
     */
    @Override
    public void onDestroy() {
        if (selectStateSubscription != null) {
            selectStateSubscription.unsubscribe();
        }
        photoViewMediaSet.clear();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onSaveInstanceState(Bundle data) {

    }

    @Override
    public void onSingleTapUp(int x, int y) {

    }

    /**
     * The overlay toggles on every confirmed tap, including a tap that also starts a video.
     */
    @Override
    public void onSingleTapConfirmed(int x, int y) {
        if (photoToolOverlay.isTopBarVisible()) {
            hideOverlay();
        } else {
            showOverlay();
        }
        Media media = photoViewMediaSet.getMediaAtPosition(photoDataAdapter.getCurrentIndex());
        if (media != null && media.format == Media.FORMAT_VIDEO) {
            int width = photoView.getWidth();
            int height = photoView.getHeight();
            int playIconSize = photoView.getPlayIconSize();
            // The play-icon hit box is half the icon size wide on each side of centre but the full
            // size tall on each side. For a 1080x1920 view with a 200 icon, x must fall in
            // 440..640 and y in 760..1160; integer division truncates odd sizes.
            if (Math.abs(x - width / 2) <= playIconSize / 2 && Math.abs(y - height / 2) <= playIconSize) {
                MediaPlayUtils.playMedia(context, photoViewMediaSet.getMediaAtPosition(photoDataAdapter.getCurrentIndex()));
            }

        }
    }

    @Override
    public void onFullScreenChanged(boolean full) {

    }

    @Override
    public void onActionBarAllowed(boolean allowed) {

    }

    @Override
    public void onActionBarWanted() {

    }

    @Override
    public void onCurrentImageUpdated() {

    }

    @Override
    public void onDeleteImage(Path path, int offset) {

    }

    @Override
    public void onUndoDeleteImage() {

    }

    @Override
    public void onCommitDeleteImage() {

    }

    @Override
    public void onFilmModeChanged(boolean enabled) {

    }

    @Override
    public void onPictureCenter(boolean isCamera) {

    }

    @Override
    public void onUndoBarVisibilityChanged(boolean visible) {

    }

    /**
     * Builds the GL chain: the helper draws into glRootView with rootPanel as its content pane,
     * photoView sits inside rootPanel, and the adapter feeds photoView from photoViewMediaSet.
     * This screen is the photoView listener for taps.
     */
    private void initGLView() {
        galleryHelper = new GalleryHelper(glRootView, activity, (GLContext) App.getInstance().getBean("glcontext"));
        galleryHelper.setContentPane(rootPanel);
        photoView = new PhotoView(galleryHelper);
        photoDataAdapter = new PhotoDataAdapter(galleryHelper, photoView, photoViewMediaSet,
                Path.fromString("/data"), 0, -1, false, false);
        photoView.setModel(photoDataAdapter);
        photoView.setListener(this);
        rootPanel.addComponent(photoView);
        rootPanel.setBackgroundColor(GalleryUtils.intColorToFloatARGBArray(context.getResources().getColor(R.color.default_background)));
        // The position argument is not used; the adapter's current index is read instead. The
        // social request captures its media so that a reply for an earlier page can be recognised.
        photoDataAdapter.setEPPageChangeListener(new PhotoDataAdapter.EPPageChangeListener() {
            @Override
            public void change(int position) {
                currentPosition = photoDataAdapter.getCurrentIndex();
                updateTitle();
                final StreamMedia requestMedia = photoViewMediaSet.getMediaAtPosition(currentPosition);
                socialLoader.provideSocial(requestMedia).observeOn(AndroidSchedulers.mainThread()).subscribe(new IgnoreErrorSubscriber<StreamSocial>() {
                    @Override
                    public void onNext(StreamSocial streamSocial) {
                        // The result is dropped if the page changed before it arrived.
                        if (requestMedia != photoViewMediaSet.getMediaAtPosition(currentPosition)) {
                            return;
                        }
                        socialLayer.setLikeUsersAndCommentsAndMedia(streamSocial, uid, requestMedia);
                    }
                });
            }
        });
    }

    /**
     * Reuses the media set already registered at streamPath when one exists. Otherwise it creates
     * a new one.
     */
    private void init() {
        if (Path.fromString(streamPath).getObject() == null) {
            this.photoViewMediaSet = new PhotoViewMediaSet<>("/data/stream", 0L, context);
        } else {
            this.photoViewMediaSet = (PhotoViewMediaSet<StreamMedia>) Path.fromString(streamPath).getObject();
        }
    }

    /**
     * initGLView runs first, so the adapter and photo view exist before any listener or lifecycle
     * call can use them.
     */
    private void bindAction() {
        initGLView();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        // Returns true for every item, so the toolbar treats even an unmatched id as handled.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_info:
                        showInfo();
                        break;
                    case R.id.action_more:
                        more();
                }
                return true;
            }
        });
        // A negative index means no page is current yet, so no user event is sent.
        titleLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = photoDataAdapter.getCurrentIndex();
                if (index >= 0 && photoViewMediaSet != null) {
                    StreamMedia media = photoViewMediaSet.getMediaAtPosition(index);
                    if (media != null) {
                        clickUserEvent.onNext(media.owner);
                    }
                }
            }
        });
        // Any event from the overlay hides it, together with the social layer.
        connect(photoToolOverlay.getEventObservable(), new Action1<Object>() {
            @Override
            public void call(Object o) {
                hideOverlay();
            }
        });
        // Likes apply to whichever media is current when the click happens. The stream and media
        // ids are copied into the event.
        socialLayer.likeClickEvent.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean like) {
                StreamMedia media = photoViewMediaSet.getMediaAtPosition(photoDataAdapter.getCurrentIndex());
                likeClickEvent.onNext(new LikeEvent(media.streamId, media.mediaId, like));
            }
        });
        // getCurrentMedia is called twice, and both calls read the same current index, so the
        // media id and stream id come from one item.
        socialLayer.commentEvent().subscribe(new Action1<String>() {
            @Override
            public void call(String content) {
                Comment commentInfo = new Comment();
                commentInfo.setContent(content);
                commentInfo.setMediaId(getCurrentMedia().mediaId);
                commentInfo.setStreamId(getCurrentMedia().streamId);
                commentEvent.onNext(commentInfo);
            }
        });
        // Extra likes and comments are loaded for currentPosition and applied on the main thread
        // when they arrive.
        socialLayer.expandEvent.subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                socialLoader.loadMoreSocial(photoViewMediaSet.getMediaAtPosition(currentPosition)).observeOn(AndroidSchedulers.mainThread()).subscribe(new IgnoreErrorSubscriber<StreamSocial>() {
                    @Override
                    public void onNext(StreamSocial streamSocial) {
                        socialLayer.setLikeUsersAndComments(streamSocial);
                    }
                });
            }
        });
        socialLayer.shareClickedEvent.subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                share();
            }
        });
        // Reply requests from the comment adapter go into the comments layout, and the replies it
        // produces are forwarded outward as replyCommentEvent.
        socialLayer.adapterReplyCommentEvent().subscribe(socialLayer.commentsLayout.provideReplyCommentInfoAction());
        socialLayer.commentsLayout.replyEvent.subscribe(new Action1<Comment>() {
            @Override
            public void call(Comment commentInfo) {
                replyCommentEvent.onNext(commentInfo);
            }
        });
    }

    /**
     * Replaces the pager content and picks a starting page. It shows that page's title, rebinds
     * the selection listener and loads that page's social data.
     */
    private void refreshSlide(List<StreamMedia> list) {
        if (list != null) {
            // Working on a copy means later changes to the caller's list do not reach the list
            // held by the media set or the social callback.
            final List<StreamMedia> mediaList = new ArrayList<>(list.size());
            mediaList.addAll(list);
            int startIndex = 0;
            MediaKey startKey;
            // With no key at all, startIndex stays 0. With a key, a list of 5 whose key sits at
            // index 3 starts on page 3.
            if (initialMediaKey != null) {
                startKey = initialMediaKey;
                initialMediaKey = null;
            } else {
                startKey = photoViewMediaSet.getNextMediaKey();
            }
            if (startKey != null) {
                // -1 when the key is not in the list; clamped to the first item below
                startIndex = -1;
                for (int i = 0; i < mediaList.size(); i++) {
                    if (mediaList.get(i).getKey().equals(startKey)) {
                        startIndex = i;
                        break;
                    }
                }

            }
            // Cleared on every non-null refresh, whether or not the key was found.
            photoViewMediaSet.clearNextMediaKey();

            // An empty list still clears the pager, but position, title, selection listener and
            // social data are left as they were, because clamping to size-1 would give -1.
            if (mediaList.isEmpty()) {
                photoViewMediaSet.setCloudMedias(mediaList);
                photoViewMediaSet.notifyContentChanged();
                return;
            }
            // A -1 from a missing key becomes 0; any found index is already in range.
            final int startPosition = NumberUtils.clamp(startIndex, 0, mediaList.size() - 1);
            photoViewMediaSet.setCloudMedias(mediaList);
            photoViewMediaSet.notifyContentChanged();
            final int target = NumberUtils.clamp(startPosition, 0, mediaList.size() - 1);

            // Set before updateTitle and before any social reply, so later checks against
            // currentPosition match this page.
            currentPosition = target;
            photoDataAdapter.setCurrentPhoto(photoViewMediaSet.getMediaItemAtPosition(target).getPath(), target);
            updateTitle();
            // Only one selection listener is kept; without this step each refresh would add
            // another title update.
            if (selectStateSubscription != null) {
                selectStateSubscription.unsubscribe();
            }
            selectStateSubscription = photoViewMediaSet.changeSelectStateEvent.subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    updateTitle();
                }
            });
            // The initial social load for the start page goes through the same loader as page
            // changes, with its result applied on the main thread.
            socialLoader.provideSocial(mediaList.get(target)).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new IgnoreErrorSubscriber<StreamSocial>() {
                        @Override
                        public void onNext(StreamSocial streamSocial) {
                            socialLayer.setLikeUsersAndCommentsAndMedia(streamSocial, uid, mediaList.get(target));
                        }
                    }
            );
        }
    }

    /**
     * Has two modes. In selection mode it titles the edit toolbar with the selected count or a
     * prompt. Otherwise it fills the main title, avatar and subtitle from the current media.
     */
    final void updateTitle() {
        // The null check lets calls made before initGLView fall through to the normal branch.
        if (photoDataAdapter != null && photoDataAdapter.isInSelectState()) {
            int count = photoViewMediaSet.getSelectionValues().size();
            if (count > 0) {
                editToolbar.setTitle(context.getString(R.string.select_count, count));
            } else {
                editToolbar.setTitle(context.getString(R.string.select_photo));
            }
        } else {
            int index = photoDataAdapter.getCurrentIndex();
            if (index >= 0 && photoViewMediaSet != null) {
                StreamMedia media = photoViewMediaSet.getMediaAtPosition(index);
                if (media != null) {
                    // A member gives a name plus time in the title. An unknown owner gets only an
                    // avatar lookup by id, and the title text is left unchanged.
                    User user = findUser(media.owner);
                    if (user != null) {
                        titleView.setText(user.getShowName() + " " + DateUtils.formatSlideTime(context, media.generatedAt));
                        avatarLoader.load(user, profileIcon, 2);
                    } else {
                        avatarLoader.load(media.owner, profileIcon, 2);
                    }
                    // The location's business parts are joined with ", ". With no location text,
                    // the subtitle gets the time but is hidden.
                    Location location = media.getStructLocation();
                    String locationText = null;
                    if (location != null) {
                        locationText = location.getBusinessString(", ");
                    }
                    if (TextUtils.isEmpty(locationText)) {
                        subtitleView.setText(DateUtils.formatSlideTime(context, media.generatedAt));
                        subtitleView.setVisibility(View.GONE);
                    } else {
                        subtitleView.setText(locationText);
                        subtitleView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Emits the media at the current index for an outside info view.
     */
    final void showInfo() {
        int index = photoDataAdapter.getCurrentIndex();
        StreamMedia media = photoViewMediaSet.getMediaAtPosition(index);
        infoEvent.onNext(media);
    }

    /**
     * Emits the selection described in getSelection; nothing is removed here.
     */
    final void remove() {
        removeEvent.onNext(getSelection());
    }

    /**
     * Builds a popup anchored at the action_more toolbar item, set up for the current media. What
     * it captures when it opens decides what its clicks do.
     */
    final void more() {
        PopupMenu popupMenu = new PopupMenu(context, toolbar.findViewById(R.id.action_more));
        popupMenu.inflate(R.menu.stream_preview_context);
        Menu menu = popupMenu.getMenu();
        final StreamMedia currentMedia = getCurrentMedia();
        final MenuItem downloadItem = menu.findItem(R.id.action_download);
        // States 1 to 4 each set a download title and icon. Any other value keeps the menu's
        // defaults.
        final int originalState = MediaUtils.getOriginalState(currentMedia);
        switch (originalState) {
            case 1:
                downloadItem.setTitle(R.string.media_state_original);
                downloadItem.setIcon(R.drawable.downloadcompleted_titlebar);
                break;
            case 2:
                downloadItem.setTitle(activity.getString(R.string.media_state_preview, CommonUtils.formatFileSize(currentMedia.fileSize)));
                downloadItem.setIcon(R.drawable.download_titlebar);
                break;
            case 3:
                downloadItem.setTitle(R.string.media_state_original_not_upload);
                downloadItem.setIcon(R.drawable.download_titlebar_pressed);
                break;
            case 4:
                downloadItem.setTitle(R.string.media_state_up_upload);
                downloadItem.setIcon(R.drawable.not_upload_selector);
                break;
            default:
        }
        // Videos hide wallpaper and edit. Edit appears only for the viewer's own photos.
        boolean isVideo = currentMedia.format == Media.FORMAT_VIDEO;
        final MenuItem wallpaperItem = menu.findItem(R.id.action_wallpaper);
        wallpaperItem.setVisible(!isVideo);
        final MenuItem jumpEditItem = menu.findItem(R.id.action_jump_edit);
        jumpEditItem.setVisible(!isVideo && currentMedia.owner == uid);
        final MenuItem saveToLibItem = menu.findItem(R.id.action_save_to_lib);
        // Own media counts as already in the library, so its save item always reads as saved and a
        // click does nothing.
        boolean inLib = true;
        if (currentMedia.owner != uid) {
            saveToLibItem.setVisible(true);
            inLib = MediaLoader.isInLib(currentMedia);
            if (inLib) {
                saveToLibItem.setTitle(R.string.already_saved_to_lib);
            } else {
                saveToLibItem.setTitle(R.string.save_to_lib);
            }
        } else {
            saveToLibItem.setTitle(R.string.already_saved_to_lib);
            saveToLibItem.setVisible(true);
        }

        // The library state is captured when the menu opens, so a click acts on that state and not
        // on a later one.
        final boolean finalInLib = inLib;
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Most actions use the media captured when the menu opened. Wallpaper and edit
                // read the current media again at click time.
                List<StreamMedia> mediaList = Lists.newArrayList(currentMedia);
                switch (item.getItemId()) {
                    case R.id.action_share_to_stream:
                        shareEvent.onNext(Pair.create(ShareTarget.ofStream(), mediaList));
                        AnalyticKit.addMediaToStream("StreamPreview", 1);
                        break;
                    case R.id.action_info:
                        showInfo();
                        break;
                    case R.id.action_download:
                        downloadEvent.onNext(currentMedia);
                        // Downloads always emit, but analytics are recorded only for state 2.
                        if (originalState == 2) {
                            AnalyticKit.downloadMedia("LibPreview");
                        }
                        break;
                    case R.id.action_wallpaper:
                        NavUtils.gotoCropper(context, getCurrentMedia());
                        break;
                    case R.id.action_remove:
                        remove();
                        break;
                    case R.id.action_save_to_lib:
                        if (!finalInLib) {
                            saveToLibEvent.onNext(Lists.newArrayList(currentMedia));
                        }
                        break;
                    case R.id.action_jump_edit:
                        jumpEditEvent.onNext(getCurrentMedia());
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Guarded by top-bar visibility, so repeated calls do nothing. Showing also turns on the
     * adapter's selected-state display and makes the social layer visible.
     */
    private void showOverlay() {
        if (!photoToolOverlay.isTopBarVisible()) {
            photoToolOverlay.show();
            photoDataAdapter.setSelectedStateShow(true);
            setSocialLayerVisible(true);
        }
    }

    /**
     * The mirror of showOverlay. The social layer becomes INVISIBLE, so it keeps its layout space.
     */
    final void hideOverlay() {
        if (photoToolOverlay.isTopBarVisible()) {
            photoToolOverlay.hide();
            photoDataAdapter.setSelectedStateShow(false);
            setSocialLayerVisible(false);
        }
    }

    /**
     * Returns what an action should apply to: all selected media in selection mode, or else just
     * the current media.
     */
    final Collection<StreamMedia> getSelection() {
        Collection<StreamMedia> selection;
        if (photoDataAdapter.isInSelectState()) {
            selection = photoViewMediaSet.getSelectionValues();
        } else {
            // Outside selection mode the media set is first told about the current index through
            // refreshShowNextSelectedKey.
            int index = photoDataAdapter.getCurrentIndex();
            photoViewMediaSet.refreshShowNextSelectedKey(index);
            StreamMedia media = photoViewMediaSet.getMediaAtPosition(index);
            selection = Lists.newArrayList(media);
        }

        // A null selection becomes an empty list, so callers can size and iterate the result.
        if (selection == null) {
            selection = new ArrayList<StreamMedia>();
        }

        return selection;
    }

    /**
     * Linear search over members; returns the first id match, or null when none matches or the
     * list is empty.
     */
    private User findUser(long uid) {
        for (User user : members) {
            if (user.id == uid) {
                return user;
            }
        }
        return null;
    }

    /**
     * Root GL panel that holds photoView and applies a viewpoint matrix while it draws.
     */
    private final GLView rootPanel = new GLView() {
        // A 4x4 matrix, recomputed on every layout.
        private final float[] mMatrix = new float[16];

        // The matrix is centred on the panel's midpoint, and photoView is laid out from the origin
        // to the right and bottom edges.
        @Override
        protected void onLayout(boolean changeSize, int left, int top, int right, int bottom) {
            super.onLayout(changeSize, left, top, right, bottom);
            int w = right - left;
            int h = bottom - top;
            GalleryUtils.setViewPointMatrix(mMatrix, w / 2, h / 2, -0.3f);
            photoView.layout(0, 0, right, bottom);
        }

        // The matrix applies only between save and restore, so it affects this panel's children
        // and nothing drawn after them.
        @Override
        protected void render(GLCanvas canvas) {
            canvas.save(-1);
            canvas.multiplyMatrix(mMatrix, 0);
            invalidate();
            super.render(canvas);
            canvas.restore();
        }
    };

    /**
     * Hiding uses INVISIBLE, so the layer keeps its size while it is not shown.
     */
    private void setSocialLayerVisible(boolean isVisible) {
        if (isVisible) {
            socialLayer.setVisibility(View.VISIBLE);
        } else {
            socialLayer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens a share dialog. A click copies the selection into a new list and emits it with the
     * chosen target.
     */
    final void share() {
        final ShareMediaDialog dlg = new ShareMediaDialog(context);
        dlg.inflateMenu(R.menu.share_media_actions);

        dlg.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The selection is read when a target is clicked, not when the dialog opens; count
                // is the number reported to analytics.
                List<StreamMedia> list = new ArrayList<>(getSelection());
                int count = list.size();
                switch (menuItem.getItemId()) {
                    case R.id.action_share_to_weixin_friend:
                        shareEvent.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIXIN_FRIEND_INTENT), list));
                        AnalyticKit.shareToWeiChat("StreamPreview", count);
                        break;
                    case R.id.action_share_to_weixin_pyq:
                        shareEvent.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIXIN_PYQ_INTENT), list));
                        AnalyticKit.shareToPyq("StreamPreview", count);
                        break;
                    case R.id.action_share_to_qq_friend:
                        shareEvent.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_QQ_FRIEND_INTENT), list));
                        AnalyticKit.shareToQQ("StreamPreview", count);
                        break;
                    case R.id.action_share_to_weibo:
                        shareEvent.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIBO_INTENT), list));
                        AnalyticKit.shareToWeibo("StreamPreview", count);
                        break;
                    case R.id.action_share_to_app:
                        shareEvent.onNext(Pair.create(ShareTarget.ofApp(), list));
                        break;
                    default:
                        break;
                }

                return true;
            }
        });
        dlg.show();
    }

}
