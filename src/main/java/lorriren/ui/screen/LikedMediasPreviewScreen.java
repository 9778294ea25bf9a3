/*
 * Full-screen preview of a list of stream medias drawn in an OpenGL photo view, with a toolbar
 * that shows the current media's owner, time and place, and a social layer of likes and comments.
 * The constructor binds the views and inflates the toolbar's extra stub. It then finds or creates
 * the media set in init() before bindAction() builds the GL tree, because the data adapter is
 * handed that set. setMediaList feeds refreshSlide, which picks the start page and loads its
 * social data; each later page change reloads it. Most user actions are not acted on here but
 * re-emitted through PublishSubjects exposed as Observables, while lifecycle calls are forwarded
 * to the gallery helper, adapter and photo view.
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

public class LikedMediasPreviewScreen extends Screen implements LifeCycleListener, PhotoView.Listener {

    /**
     * Filled by the generated ViewBinder during ButterKnife.bind in the constructor, so these
     * fields must not be private.
     */
    @Bind(R.id.gl_root_view)
    GLRootView glRootView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.edit_toolbar)
    ExToolbar editToolbar;
    @Bind(R.id.social_layer)
    MediaSocialView socialLayer;
    @Bind(R.id.toolbar_hider_layout)
    public PhotoToolOverlay photoToolOverlay;

    /**
     * Used for back navigation and string lookups; context is taken from the bound view instead.
     */
    private final Activity activity;
    private final Context context;
    /**
     * Id of the viewing user, passed to the social layer with each social result.
     */
    private final long uid;

    private final AvatarLoader avatarLoader;


    private GalleryHelper galleryHelper;
    /**
     * Created in init() and shared with the data adapter; other methods read media from it by the
     * adapter's current index.
     */
    PhotoViewMediaSet<StreamMedia> photoViewMediaSet;
    PhotoDataAdapter photoDataAdapter;
    PhotoView photoView;

    private EditStreamInfo initialEditInfo;
    private MediaKey initialMediaKey;
    /**
     * Used as a key into the Path registry. If an object is already registered there it is reused;
     * otherwise a new set is created under "/data/stream".
     */
    private String streamPath = "/data/stream/";

    private TextView titleView;
    private View titleLayoutView;
    private TextView subtitleView;
    private ImageView profileIcon;

    /**
     * Stays -1 until refreshSlide or a page change sets it. The expand handler uses it to choose
     * which media to load more social data for.
     */
    int currentPosition = -1;
    /**
     * Starts empty so findUser and updateTitle work before setMembers is called.
     */
    private List<User> members = new ArrayList<>();
    private SocialLoader socialLoader;
    /**
     * Replaced on every non-empty refreshSlide and unsubscribed in onDestroy, so at most one
     * select-state listener is live.
     */
    private Subscription selectStateSubscription;


    /**
     * PublishSubjects do not replay, so a subscriber attached after an emission never sees it.
     */
    private final PublishSubject<StreamMedia> infoEvent = PublishSubject.create();
    private final PublishSubject<Collection<StreamMedia>> removeEvent = PublishSubject.create();

    PublishSubject<Pair<ShareTarget, ? extends Collection<StreamMedia>>> shareEvent = PublishSubject.create();
    PublishSubject<LikeEvent> likeClickEvent = PublishSubject.create();
    PublishSubject<Comment> replyCommentEvent = PublishSubject.create();
    PublishSubject<Comment> commentEvent = PublishSubject.create();
    PublishSubject<Long> clickUserEvent = PublishSubject.create();
    PublishSubject<Media> downloadEvent = PublishSubject.create();

    public Observable<StreamMedia> viewInfoEvent() { return infoEvent; }
    public Observable<LikeEvent> toggleLikeEvent() { return likeClickEvent; }
    public Observable<Collection<StreamMedia>> removeMediaEvent() { return removeEvent; }
    public Observable<Pair<ShareTarget, ? extends Collection<StreamMedia>>> shareEvent() { return shareEvent; }
    public Observable<Comment> replyCommentEvent() { return replyCommentEvent; }
    public Observable<Comment> commentEvent() { return commentEvent; }

    public Observable<Long> clickUserEvent() { return clickUserEvent; }
    public Observable<Media> downloadEvent() { return downloadEvent; }
    /**
     * Returns the social layer's own subject, so it is only usable after the constructor has bound
     * socialLayer.
     */
    public Observable<Void> expandEvent() { return socialLayer.expandEvent; }

    /**
     * The order matters. ButterKnife.bind must come first because the stub is looked up inside the
     * bound toolbar. A ViewStub can be inflated only once. init() has to run before bindAction(),
     * whose initGLView passes photoViewMediaSet to the adapter.
     */
    public LikedMediasPreviewScreen(Activity activity, long uid, MediaKey mediaKey, View view, SocialLoader socialLoader) {
        this.activity = activity;
        this.context = view.getContext();
        this.avatarLoader = new AvatarLoader(context);
        this.initialMediaKey = mediaKey;
        this.uid = uid;
        this.socialLoader = socialLoader;

        ButterKnife.bind(this, view);
        ViewStub s = ButterKnife.findById(toolbar, R.id.extra_stub);
        s.setLayoutResource(R.layout.toolbar_stream_preview_extra);
        View extraView = s.inflate();
        titleView = ButterKnife.findById(extraView, R.id.extra_title);
        subtitleView = ButterKnife.findById(extraView, R.id.extra_subtitle);
        profileIcon = ButterKnife.findById(extraView, R.id.extra_icon);
        titleLayoutView = extraView;

        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.inflateMenu(R.menu.stream_preview);
        editToolbar.setNavigationIcon(R.drawable.close_titlebar);

        init();
        bindAction();
    }

    /**
     * A null list is ignored by refreshSlide.
     */
    public void setMediaList(List<StreamMedia> medias) {
        refreshSlide(medias);
    }

    /**
     * Keeps the given list itself, not a copy, and refreshes the title so the owner's name can
     * replace the avatar-only fallback.
     */
    public void setMembers(List<User> members) {
        this.members = members;
        socialLayer.setUsers(this.members);
        updateTitle();
    }

    public void setInitialEditInfo(EditStreamInfo initialEditInfo) {
        this.initialEditInfo = initialEditInfo;
    }

    /**
     * Snapshot of whether the adapter is in select mode and which keys are selected;
     * initialEditInfo is not consulted.
     */
    public EditStreamInfo getEditInfo() {
        EditStreamInfo info = new EditStreamInfo();
        info.editing = photoDataAdapter.isInSelectState();
        info.selection = photoViewMediaSet.getSelectedMediaKeys();
        return info;
    }

    /**
     * Reads by the adapter's current index rather than currentPosition; the page-change listener
     * keeps the two equal.
     */
    public StreamMedia getCurrentMedia() {
        return photoViewMediaSet.getMediaAtPosition(photoDataAdapter.getCurrentIndex());
    }

    public MediaSocialView getCurrentSocialView() {
        return socialLayer;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Forwards to helper, adapter and photo view in that order; onPause uses the same order.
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
     * Unsubscribes the select-state listener before clearing the media set it listens to.
     */
    @Override
    public void onDestroy() {
        if (selectStateSubscription != null) {
            selectStateSubscription.unsubscribe();
            selectStateSubscription = null;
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
    public void onSaveInstanceState(Bundle outState) {
    }

    ///////////////////////////////////////////////////////////////////////////
    // photo view
    ///////////////////////////////////////////////////////////////////////////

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
    public void onSingleTapUp(int x, int y) {
    }

    /**
     * Each confirmed tap toggles the overlay. For a video it also counts as a play tap when it
     * falls inside a box around the view's centre that is half the icon size wide on each side and
     * a full icon size tall on each side. For example, with a 1080×1920 view and a 200 px icon, x
     * must be 440–640 and y 760–1160.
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
            if (Math.abs(x - width / 2) <= playIconSize / 2 && Math.abs(y - height / 2) <= playIconSize) {
                MediaPlayUtils.playMedia(context, photoViewMediaSet.getMediaAtPosition(photoDataAdapter.getCurrentIndex()));
            }
        }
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

    ///////////////////////////////////////////////////////////////////////////
    // private
    ///////////////////////////////////////////////////////////////////////////
    private void initGLView() {
        // The GLContext comes from the App bean registry under "glcontext". rootPanel becomes the
        // content pane with photoView as its only child. The background colour is converted to a
        // float ARGB array for GL.
        galleryHelper = new GalleryHelper(glRootView, activity, (GLContext) App.getInstance().getBean("glcontext"));
        galleryHelper.setContentPane(rootPanel);
        photoView = new PhotoView(galleryHelper);
        photoDataAdapter = new PhotoDataAdapter(galleryHelper, photoView, photoViewMediaSet, Path.fromString("/data"), 0, -1, false, false);
        photoView.setModel(photoDataAdapter);
        photoView.setListener(this);
        rootPanel.addComponent(photoView);
        rootPanel.setBackgroundColor(GalleryUtils.intColorToFloatARGBArray(context.getResources().getColor(R.color.default_background)));
        // Fires on each page change. It syncs currentPosition with the adapter, refreshes the
        // title and requests social data for the new media.
        photoDataAdapter.setEPPageChangeListener(new PhotoDataAdapter.EPPageChangeListener() {
            @Override
            public void change(int p) {
                updateTitle();
                currentPosition = photoDataAdapter.getCurrentIndex();
                updateTitle();
                final StreamMedia requestedMedia = photoViewMediaSet.getMediaAtPosition(currentPosition);
                socialLoader.provideSocial(requestedMedia)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new IgnoreErrorSubscriber<StreamSocial>() {
                            @Override
                            public void onNext(StreamSocial social) {
                                // The result is shown only if its media is still the current one.
                                if (requestedMedia != photoViewMediaSet.getMediaAtPosition(currentPosition)) {
                                    return;
                                }
                                socialLayer.setLikeUsersAndCommentsAndMedia(social, uid, requestedMedia);
                            }
                        });
            }
        });
    }

    /**
     * Initialized as a field, so it already exists before the constructor body calls initGLView.
     */
    private final GLView rootPanel = new GLView() {
        private final float mMatrix[] = new float[16];

        @Override
        protected void onLayout(
                boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // Rebuilds the viewpoint matrix around the panel's centre on each layout and stretches
            // photoView to fill it.
            GalleryUtils.setViewPointMatrix(
                    mMatrix, (right - left) / 2, (bottom - top) / 2, -0.3f);
            photoView.layout(0, 0, right, bottom);
        }

        @Override
        protected void render(GLCanvas canvas) {
            // Saves the canvas, applies the viewpoint matrix, calls invalidate() on every render,
            // draws the children, then restores the canvas so the matrix does not leak into later
            // drawing.
            canvas.save(-1);
            canvas.multiplyMatrix(mMatrix, 0);
            invalidate();
            super.render(canvas);
            canvas.restore();
        }
    };


    /////// others ////////////////
    private void init() {
        // Reuses a set already registered at streamPath so it can be shared, and builds a fresh
        // one only when the path resolves to nothing.
        if (Path.fromString(streamPath).getObject() == null) {
            photoViewMediaSet = new PhotoViewMediaSet<>("/data/stream", 0, context);
        } else {
            photoViewMediaSet = (PhotoViewMediaSet) Path.fromString(streamPath).getObject();
        }
    }

    private void bindAction() {
        // Must run first, because the handlers below read photoDataAdapter and photoView.
        initGLView();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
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
                        more();
                        break;
                }
                // Returns true for every item, so unknown ids are consumed as well.
                return true;
            }
        });
        titleLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emits the owner id of the current media; it does nothing when no page is current
                // yet (negative index).
                int index = photoDataAdapter.getCurrentIndex();
                if (index < 0 || photoViewMediaSet == null) {
                    return;
                }

                StreamMedia media = photoViewMediaSet.getMediaAtPosition(index);
                if (media != null) {
                    clickUserEvent.onNext(media.owner);
                }
            }
        });

        // media overlay
        connect(photoToolOverlay.getEventObservable(), new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Any overlay event, whatever its value, hides the overlay.
                hideOverlay();
            }
        });

        socialLayer.likeClickEvent.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // Builds the LikeEvent from the current media's stream id and media id plus the
                // new like state from the social layer.
                StreamMedia socialMedia = photoViewMediaSet.getMediaAtPosition(photoDataAdapter.getCurrentIndex());
                likeClickEvent.onNext(new LikeEvent(socialMedia.streamId, socialMedia.mediaId, aBoolean));
            }
        });
        socialLayer.commentEvent().subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // Turns typed text into a Comment tagged with the current media's media id and
                // stream id, then re-emits it.
                Comment commentInfo = new Comment();
                commentInfo.setContent(s);
                commentInfo.setMediaId(getCurrentMedia().mediaId);
                commentInfo.setStreamId(getCurrentMedia().streamId);
                commentEvent.onNext(commentInfo);
            }
        });

        socialLayer.expandEvent.subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Loads more social data for the media at currentPosition. The result replaces
                // likes and comments without re-checking which media is current.
                socialLoader.loadMoreSocial(photoViewMediaSet.getMediaAtPosition(currentPosition))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new IgnoreErrorSubscriber<StreamSocial>() {
                            @Override
                            public void onNext(StreamSocial social) {
                                socialLayer.setLikeUsersAndComments(social);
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

        // Reply requests from the comments adapter are fed into the comments layout. That layout's
        // replyEvent is then re-emitted as replyCommentEvent.
        socialLayer.adapterReplyCommentEvent().subscribe(socialLayer.commentsLayout.provideReplyCommentInfoAction());
        socialLayer.commentsLayout.replyEvent.subscribe(new Action1<Comment>() {
            @Override
            public void call(Comment commentInfo) {
                replyCommentEvent.onNext(commentInfo);
            }
        });
    }

    /**
     * Copies the list so later changes by the caller do not reach the media set. The initial media
     * key is used once and then cleared, so later refreshes fall back to the set's own next key.
     */
    private void refreshSlide(List<StreamMedia> medias) {
        if(medias!=null) {
            final List<StreamMedia> fetchedCloudMedias = new ArrayList<>(medias);
            MediaKey nextMediaKey;
            int startPos = 0;
            if (this.initialMediaKey != null) {
                nextMediaKey = this.initialMediaKey;
                this.initialMediaKey = null;
            } else {
                nextMediaKey = photoViewMediaSet.getNextMediaKey();
            }

            // start at the requested media if it is in the list
            if (nextMediaKey != null) {
                // Without a match startPos stays -1 and the clamp below turns it into 0. For
                // example, with 5 medias and the key at index 3 the slide starts at 3. With no key
                // at all it starts at 0.
                startPos = -1;
                for (int i = 0; i < fetchedCloudMedias.size(); i++) {
                    Media media = fetchedCloudMedias.get(i);
                    if (media.getKey().equals(nextMediaKey)) {
                        startPos = i;
                        break;
                    }
                }
            }
            photoViewMediaSet.clearNextMediaKey();
            startPos = NumberUtils.clamp(startPos, 0, fetchedCloudMedias.size() - 1);

            if (initialEditInfo != null) {
                initialEditInfo = null;
            }

            // The set is updated and notified even for an empty list; only the adapter and social
            // steps are skipped.
            photoViewMediaSet.setCloudMedias(fetchedCloudMedias);
            photoViewMediaSet.notifyContentChanged();
            if (fetchedCloudMedias.isEmpty()) {
                return;
            }
            startPos = NumberUtils.clamp(startPos, 0, fetchedCloudMedias.size() - 1);
            currentPosition = startPos;
            photoDataAdapter.setCurrentPhoto(photoViewMediaSet.getMediaItemAtPosition(startPos).getPath(), startPos);
            updateTitle();
            // Re-subscribes so the edit toolbar's selection count follows every select-state
            // change.
            if (selectStateSubscription != null) {
                selectStateSubscription.unsubscribe();
            }
            selectStateSubscription = photoViewMediaSet.changeSelectStateEvent.subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    updateTitle();
                }
            });
            // Captures the start position for the callback. The result is shown for that media
            // without the current-page check that the page-change listener does.
            final int position = startPos;
            socialLoader.provideSocial(fetchedCloudMedias.get(position))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new IgnoreErrorSubscriber<StreamSocial>() {
                        @Override
                        public void onNext(StreamSocial social) {
                            socialLayer.setLikeUsersAndCommentsAndMedia(social, uid, fetchedCloudMedias.get(position));
                        }
                    });
        }
    }


    final void updateTitle() {
        // In select mode the edit toolbar shows the selected count, or a prompt when the count is
        // 0.
        if (photoDataAdapter != null && photoDataAdapter.isInSelectState()) {
            int selectCount = photoViewMediaSet.getSelectionValues().size();
            if (selectCount > 0) {
                editToolbar.setTitle(context.getString(R.string.select_count, selectCount));
            } else {
                editToolbar.setTitle(context.getString(R.string.select_photo));
            }
        } else {
            int index = photoDataAdapter.getCurrentIndex();
            if (index < 0 || photoViewMediaSet == null) {
                return;
            }

            StreamMedia media = photoViewMediaSet.getMediaAtPosition(index);
            if (media != null) {
                // When the owner is not in members, the title is cleared and the avatar is loaded
                // by owner id alone.
                User user = findUser(media.owner);
                if (user != null) {
                    titleView.setText(user.getShowName() + " " + DateUtils.formatSlideTime(context, media.generatedAt));
                    avatarLoader.load(user, profileIcon, 2);
                } else {
                    titleView.setText(null);
                    avatarLoader.load(media.owner, profileIcon, 2);
                }
                String subtitle = null;
                // The subtitle is the location's business string joined with ", ". When that is
                // empty, the subtitle gets the slide time but is hidden with GONE.
                Location gdLocation = media.getStructLocation();
                if (gdLocation != null) {
                    subtitle = gdLocation.getBusinessString(", ");
                }
                if (TextUtils.isEmpty(subtitle)) {
                    subtitleView.setText(DateUtils.formatSlideTime(context, media.generatedAt));
                    subtitleView.setVisibility(View.GONE);
                } else {
                    subtitleView.setText(subtitle);
                    subtitleView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Emits the current media; the value may be null if the index has no media.
     */
    final void showInfo() {
        int index = photoDataAdapter.getCurrentIndex();
        StreamMedia media = photoViewMediaSet.getMediaAtPosition(index);
        infoEvent.onNext(media);
    }

    final void remove() {
        removeEvent.onNext(getSelection());
    }

    final void more() {
        // The popup is anchored to the toolbar's "more" action view. The share-to-stream, remove
        // and save-to-library items are hidden.
        PopupMenu popupMenu = new PopupMenu(context, toolbar.findViewById(R.id.action_more));
        popupMenu.inflate(R.menu.stream_preview_context);
        Menu menu = popupMenu.getMenu();
        menu.findItem(R.id.action_share_to_stream).setVisible(false);
        menu.findItem(R.id.action_remove).setVisible(false);
        menu.findItem(R.id.action_save_to_lib).setVisible(false);

        final StreamMedia currentMedia = getCurrentMedia();

        MenuItem downLoadItem = menu.findItem(R.id.action_download);
        // MediaUtils.getOriginalState sets the download item's title and icon. State 2 is the only
        // one whose title includes the formatted file size; any other value leaves the item as
        // inflated.
        switch (MediaUtils.getOriginalState(currentMedia)) {
            case 1:
                downLoadItem.setTitle(R.string.media_state_original);
                downLoadItem.setIcon(R.drawable.downloadcompleted_titlebar);
                break;
            case 2:
                downLoadItem.setTitle(activity.getString(R.string.media_state_preview, CommonUtils.formatFileSize(currentMedia.fileSize)));
                downLoadItem.setIcon(R.drawable.download_titlebar);
                break;
            case 3:
                downLoadItem.setTitle(R.string.media_state_original_not_upload);
                downLoadItem.setIcon(R.drawable.download_titlebar_pressed);
                break;
            case 4:
                downLoadItem.setTitle(R.string.media_state_up_upload);
                downLoadItem.setIcon(R.drawable.not_upload_selector);
                break;
            default:
                break;
        }

        // Setting a video as wallpaper is not offered.
        boolean video = currentMedia.format == Media.FORMAT_VIDEO;
        menu.findItem(R.id.action_wallpaper).setVisible(!video);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_info:
                        showInfo();
                        break;
                    case R.id.action_download:
                        // The media captured when the menu opened is downloaded. Analytics are
                        // sent only when its state is 2.
                        downloadEvent.onNext(currentMedia);
                        if (MediaUtils.getOriginalState(currentMedia) == 2) {
                            AnalyticKit.downloadMedia("LibPreview");
                        }
                        break;
                    case R.id.action_wallpaper:
                        // Unlike download, this reads the current media again at click time.
                        NavUtils.gotoCropper(context, getCurrentMedia());
                        break;
                    case R.id.action_remove:
                        remove();
                        break;
                }

                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Guarded by the top bar's visibility, so repeated calls do nothing. showOverlay and
     * hideOverlay keep the social layer in step with the top bar.
     */
    private void showOverlay() {
        if (!photoToolOverlay.isTopBarVisible()) {
            photoToolOverlay.show();
            setSocialLayerVisible(true);
        }
    }

    final void hideOverlay() {
        if (photoToolOverlay.isTopBarVisible()) {
            photoToolOverlay.hide();
            setSocialLayerVisible(false);
        }
    }

    /**
     * In select mode this returns every selected media. Otherwise it tells the set about the
     * current index and wraps the current media in a one-element list. A null selection becomes an
     * empty list.
     */
    final Collection<StreamMedia> getSelection() {
        Collection<StreamMedia> result;
        if (photoDataAdapter.isInSelectState()) {
            result = photoViewMediaSet.getSelectionValues();
        } else {
            int index = photoDataAdapter.getCurrentIndex();
            photoViewMediaSet.refreshShowNextSelectedKey(index);
            result = Lists.newArrayList(photoViewMediaSet.getMediaAtPosition(index));
        }

        return result != null ? result : new ArrayList<StreamMedia>();
    }

    /**
     * Linear scan that returns the first member with a matching id, or null.
     */
    private User findUser(long uid) {
        for (User user : members) {
            if (user.id == uid)
                return user;
        }
        return null;
    }

    private void setSocialLayerVisible(boolean visible) {
        if (visible) {
            socialLayer.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the layer's layout space, unlike GONE.
            socialLayer.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The selection is read when an item is clicked, not when the dialog opens. Each known target
     * emits a ShareTarget and list pair. All targets except share-to-app also log analytics with
     * the item count.
     */
    final void share() {
        ShareMediaDialog actionMenu = new ShareMediaDialog(context);
        actionMenu.inflateMenu(R.menu.share_media_actions);
        actionMenu.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                List<StreamMedia> list = new ArrayList<>(getSelection());
                int count = list.size();
                switch (item.getItemId()) {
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
                }
                return true;
            }
        });
        actionMenu.show();
    }

}
