/*
 * Drives a full-screen media viewer: an OpenGL PhotoView, fed by a PhotoDataAdapter over a
 * PhotoViewMediaSet, shows one item at a time under a toolbar overlay that can be hidden. Callers
 * push the media list through setMediaList, which picks the starting position and refreshes the
 * adapter. The viewer calls back through PhotoView.Listener when the shown item changes, so the
 * title, tags and editor button follow it. Toolbar, popup menu and share dialog actions are not
 * carried out here; they are published on the public subjects with the current selection for
 * outside subscribers, and the from string switches which controls each mode shows.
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
import lorriren.model.LibModel;
import lorriren.model.TagModel;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Location;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Tag;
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
import lorriren.ui.data.EditLibInfo;
import lorriren.ui.data.ShareTarget;
import lorriren.ui.dialog.ShareMediaDialog;
import lorriren.ui.opengl.PhotoViewMediaSet;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.FlowLayout;
import lorriren.ui.widget.MediaInfoDialog;
import lorriren.ui.widget.PhotoToolOverlay;
import lorriren.ui.widget.TagView;
import lorriren.util.CommonUtils;
import lorriren.util.DateUtils;
import lorriren.util.ErrorDisplay;
import lorriren.util.MediaPlayUtils;
import lorriren.util.NavUtils;
import lorriren.util.ShareUtils;
import lorriren.util.analytics.AnalyticKit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.Subscription;
import rx.subjects.PublishSubject;

import solid.rx.IgnoreErrorSubscriber;
import solid.util.Lists;
import solid.util.NumberUtils;
import solid.util.ToastUtils;

import tc.lorriren.R;

/**
 * Lifecycle calls must come after construction: the constructor binds the views and builds the GL
 * objects, so every other method assumes photoDataAdapter, photoView and galleryHelper exist.
 */
public final class LibPreviewScreen extends Screen implements LifeCycleListener, PhotoView.Listener {

    /**
     * Outgoing action streams. This class only calls onNext on them, so nothing happens unless a
     * subscriber is attached, and a PublishSubject does not replay events emitted before
     * subscription.
     */
    public PublishSubject<List<Media>> recycleMediaEvent = PublishSubject.create();
    public PublishSubject<List<Media>> recoveryMediaEvent = PublishSubject.create();
    public PublishSubject<Pair<ShareTarget, List<Media>>> shareEvent = PublishSubject.create();
    public PublishSubject<List<Media>> removeMediaFromPeopleEvent = PublishSubject.create();
    public PublishSubject<List<Media>> removeMediaFromEntityEvent = PublishSubject.create();
    public PublishSubject<Media> downloadEvent = PublishSubject.create();
    public PublishSubject<List<Media>> encryptedMediaEvent = PublishSubject.create();
    public PublishSubject<List<Media>> decryptedMediaEvent = PublishSubject.create();
    public PublishSubject<Tag> clickTagEvent = PublishSubject.create();
    final Context context;
    final Activity activity;
    @Bind(R.id.toolbar_hider_layout)
    PhotoToolOverlay photoToolOverlay;
    @Bind(R.id.gl_root_view)
    GLRootView glRootView;
    PhotoView photoView;
    @Bind(R.id.toolbar)
    ExToolbar toolbar;
    @Bind(R.id.edit_toolbar)
    ExToolbar editToolbar;
    @Bind(R.id.remove_btn)
    ImageView deleteBtn;
    @Bind(R.id.action_share_to_stream)
    ImageView shareBtn;
    @Bind(R.id.action_recovery)
    ImageView recoveryBtn;
    @Bind(R.id.action_edit)
    ImageView editor;
    @Bind(R.id.tag_layout)
    FlowLayout tagLayout;

    private GalleryHelper galleryHelper;

    private EditLibInfo initialEditInfo;

    private PhotoDataAdapter photoDataAdapter;
    private PhotoViewMediaSet photoViewMediaSet;

    /**
     * Key of the item to open first; setMediaList uses it once and then nulls it, so later list
     * updates take their position from the media set's next key instead.
     */
    private MediaKey initialMediaKey;

    /**
     * Path looked up in the constructor to reuse an existing media set; if nothing is registered
     * there, a fresh set is created.
     */
    private String libPath = "/data/lib/";
    /**
     * Index shown last. The value -1 means no list has been applied yet, which setMediaList uses
     * to detect the first load; when a new list lacks the wanted key, this old value is kept and
     * clamped into range.
     */
    private int lastPosition = -1;

    /**
     * Mode string from the caller, compared against "recycler", "secret_media", "people" and
     * "entity" to hide or show controls.
     */
    private String from;

    private TextView titleView;
    private TextView subTitleView;

    /**
     * Current tag load, kept so updateTitle can unsubscribe it before starting another.
     */
    private Subscription tagSubscription;

    /**
     * Root GL container that holds photoView and applies a perspective view-point matrix, centred
     * on its own middle, to everything it draws.
     */
    private final GLView rootPanel = new GLView() {
        private final float matrix[] = new float[16];

        @Override
        protected void onLayout(
                boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // The matrix is rebuilt on every layout from the panel's centre; for example, a
            // 1080x1920 panel gives cw 540 and ch 960 with distance -0.3. photoView must already
            // exist here, so initGLView has to run before the GL root lays out.
            int w = right - left;
            int h = bottom - top;
            int cw = w / 2;
            int ch = h / 2;
            float distance = -0.3f;
            GalleryUtils.setViewPointMatrix(matrix, cw, ch, distance);
            photoView.layout(0, 0, right, bottom);
        }

        @Override
        protected void render(GLCanvas canvas) {
            // Saves the canvas state before multiplying, so the matrix only affects this panel's
            // children and restore puts the previous transform back; invalidate is called on each
            // render before the children draw.
            canvas.save(-1);
            canvas.multiplyMatrix(matrix, 0);
            invalidate();
            super.render(canvas);
            canvas.restore();
        }
    };

    /**
     * Order matters here. Views must be bound before anything touches them, and photoViewMediaSet
     * must be set before bindAction, because bindAction calls initGLView, which hands the set to
     * the new PhotoDataAdapter.
     */
    public LibPreviewScreen(Activity activity, MediaKey initialMediaKey, View view, String from) {

        this.activity = activity;
        this.initialMediaKey = initialMediaKey;
        this.context = view.getContext();
        this.from = from;

        ButterKnife.bind(this, view);

        // Fills the toolbar's stub with the title and subtitle layout; a ViewStub can be inflated
        // only once, so this belongs in the constructor.
        ViewStub extraStub = (ViewStub) toolbar.findViewById(R.id.extra_stub);
        extraStub.setLayoutResource(R.layout.toolbar_preview_extra);
        View extraView = extraStub.inflate();
        titleView = (TextView) extraView.findViewById(R.id.extra_title);
        subTitleView = (TextView) extraView.findViewById(R.id.extra_subtitle);

        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.inflateMenu(R.menu.lib_preview);

        editToolbar.setNavigationIcon(R.drawable.close_titlebar);

        // Reuses the media set registered at libPath if there is one; otherwise builds a new set
        // for "/data/stream".
        if (Path.fromString(libPath).getObject() == null) {
            photoViewMediaSet = new PhotoViewMediaSet<>("/data/stream", 0L, context);
        } else {
            photoViewMediaSet = (PhotoViewMediaSet) Path.fromString(libPath).getObject();
        }

        tagLayout.setHorizontalSpacing(context.getResources().getDimensionPixelSize(R.dimen.preview_tag_h_spacing));
        tagLayout.setVerticalSpacing(context.getResources().getDimensionPixelSize(R.dimen.preview_tag_h_spacing));
        tagLayout.setClickable(true);

        bindAction();
    }

    /**
     * Reads the adapter's current index and asks the media set for the item there; the result can
     * be null, which callers check.
     */
    public Media getCurrentMedia() {
        return photoViewMediaSet.getMediaAtPosition(photoDataAdapter.getCurrentIndex());
    }

    public void setMediaList(List<Media> medias) {

        // A null list is ignored and the current display stays; an empty list closes the activity,
        // since there is nothing left to preview.
        if (medias == null) {
            return;
        }

        if (medias.size() == 0) {
            activity.finish();
            return;
        }

        // Must be computed before lastPosition is changed below.
        boolean isFirstLoad = lastPosition < 0;

        // Copies the input, so later changes to the caller's list do not reach the media set
        // through this reference.
        List<Media> mediaList = new ArrayList<>(medias);

        // The caller's initial key wins once. After that the media set's next key decides, and
        // with no key at all the first item is shown.
        MediaKey mediaKey;
        if (initialMediaKey != null) {
            mediaKey = initialMediaKey;
            initialMediaKey = null;
        } else {
            mediaKey = photoViewMediaSet.getNextMediaKey();
        }
        // If the key is not in the list, lastPosition keeps its previous value; for example, on a
        // first load with an unknown key it stays -1 and the clamp below turns it into 0.
        if (mediaKey != null) {
            for (int i = 0; i < mediaList.size(); i++) {
                if (mediaList.get(i).getKey().equals(mediaKey)) {
                    lastPosition = i;
                    break;
                }
            }
        } else {
            lastPosition = 0;
        }

        photoViewMediaSet.clearNextMediaKey();

        // The clamp keeps the index valid after the list shrinks: a last index of 7 with a new
        // list of 5 items becomes 4.
        lastPosition = NumberUtils.clamp(lastPosition, 0, mediaList.size() - 1);

        if (initialEditInfo != null) {
            initialEditInfo = null;
        }

        // The media set must hold the new list before the adapter is pointed at lastPosition,
        // because the path is read from the set at that position.
        photoViewMediaSet.setCloudMedias(mediaList);
        photoDataAdapter.setCurrentPhoto(photoViewMediaSet.getMediaItemAtPosition(lastPosition).getPath(), lastPosition);

        photoViewMediaSet.notifyContentChanged();

        updateTitle();

        // Here the upload-failure toast is shown only for the opening item; later items get it
        // from onCurrentImageUpdated while in select state.
        if (isFirstLoad) {
            int currentIndex = photoDataAdapter.getCurrentIndex();
            if (currentIndex >= 0) {
                Media media = photoViewMediaSet.getMediaAtPosition(currentIndex);
                if (media != null) {
                    showErrorPromptIfNeeded(media);
                }
            }
        }
    }

    /**
     * Snapshot of select mode and the selected keys, paired with setEditInfo for saving and
     * restoring edit state.
     */
    public EditLibInfo getEditInfo() {
        return new EditLibInfo(photoDataAdapter.isInSelectState(), photoViewMediaSet.getSelectedMediaKeys());
    }

    /**
     * Only stores the value; setMediaList drops it on the next list update.
     */
    public void setEditInfo(EditLibInfo editInfo) {
        initialEditInfo = editInfo;
    }

    @Override
    public void onCreate(Bundle data) {

    }

    /**
     * Resumes the GL helper, then the adapter, then the view; onPause pauses them in the same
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

    @Override
    public void onDestroy() {
        // Clears the media set, which may be the shared one reused from libPath in the
        // constructor.
        photoViewMediaSet.clear();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onSingleTapUp(int x, int y) {

    }

    /**
     * A confirmed tap toggles the toolbar overlay and, for a video, also starts playback when the
     * tap hits the centred play icon.
     */
    @Override
    public void onSingleTapConfirmed(int x, int y) {
        if (photoToolOverlay.isTopBarVisible()) {
            hideOverlay();
        } else {
            showOverlay();
        }

        int mediaKey = photoDataAdapter.getCurrentIndex();
        Media media = photoViewMediaSet.getMediaAtPosition(mediaKey);
        if (media != null && media.format == Media.FORMAT_VIDEO) {
            // Hit box around the centre: with a 1080x1920 view and an icon size of 120, x must
            // fall within 480..600 and y within 840..1080, because the vertical limit is the full
            // size and the horizontal limit is half of it.
            int width = photoView.getWidth();
            int height = photoView.getHeight();
            int size = photoView.getPlayIconSize();
            // play the video when the tap lands on the centered play icon
            if ((Math.abs(x - width / 2) <= size / 2) && (Math.abs(y - height / 2) <= size)) {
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

    /**
     * Called when the viewer moves to another item. It refreshes the title and records the index
     * in lastPosition so a later list update can fall back to it; in select state it also rewrites
     * the title and subtitle with the item's time and location and shows any upload-failure toast.
     */
    @Override
    public void onCurrentImageUpdated() {
        updateTitle();
        int currentIndex = photoDataAdapter.getCurrentIndex();
        lastPosition = currentIndex;
        if (photoDataAdapter.isInSelectState()) {
            Media media = photoViewMediaSet.getMediaAtPosition(currentIndex);
            Location location = media.getStructLocation();
            titleView.setText(DateUtils.formatSlideTime(context, media.generatedAt));
            // The subtitle shows only a non-empty business string from the location; otherwise it
            // is hidden, so an old value never stays visible.
            if (location != null) {
                String businessStr = location.getBusinessString(", ");
                if (!TextUtils.isEmpty(businessStr)) {
                    subTitleView.setText(businessStr);
                    subTitleView.setVisibility(View.VISIBLE);
                } else {
                    subTitleView.setVisibility(View.GONE);
                }
            } else {
                subTitleView.setVisibility(View.GONE);
            }
            showErrorPromptIfNeeded(media);
        }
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
     * Builds the GL stack: a GalleryHelper on the bound GLRootView with the app's "glcontext"
     * bean, rootPanel as its content, and a PhotoView whose data comes from a PhotoDataAdapter
     * over photoViewMediaSet. Must run before any lifecycle call or setMediaList, since both use
     * these objects.
     */
    private void initGLView() {

        galleryHelper = new GalleryHelper(glRootView, activity, (GLContext) App.getInstance().getBean("glcontext"));
        galleryHelper.setContentPane(rootPanel);

        photoView = new PhotoView(galleryHelper);
        photoDataAdapter = new PhotoDataAdapter(
                galleryHelper, photoView, photoViewMediaSet, Path.fromString("/data"), 0, -1, false, false);
        photoView.setModel(photoDataAdapter);
        photoView.setListener(this);
        rootPanel.addComponent(photoView);
        // The resource colour is an int ARGB value, converted here to the float array the GL view
        // takes.
        rootPanel.setBackgroundColor(GalleryUtils.intColorToFloatARGBArray(context.getResources()
                .getColor(R.color.default_background)));
        // Page changes in the adapter refresh the editor button, tags and title through
        // updateTitle.
        photoDataAdapter.setEPPageChangeListener(new PhotoDataAdapter.EPPageChangeListener() {
            @Override
            public void change(int pageIndex) {
                updateTitle();
            }
        });
    }

    /**
     * Wires the toolbar, the buttons and the overlay events for the mode given by from.
     */
    private void bindAction() {
        initGLView();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        // In recycler mode the first item of the lib_preview menu is hidden.
        if (TextUtils.equals(from, "recycler")) {
            toolbar.getMenu().getItem(0).setVisible(false);
        }

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_more) {
                    more();
                }
                return true;
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recycle();
            }
        });

        // Recycler mode swaps share and edit for recovery. In other modes shareBtn opens the share
        // dialog and recoveryBtn stays hidden; editor visibility is also set per item by
        // updateTitle.
        if (TextUtils.equals(from, "recycler")) {
            recoveryBtn.setVisibility(View.VISIBLE);
            shareBtn.setVisibility(View.GONE);
            editor.setVisibility(View.GONE);
            recoveryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recovery();
                }
            });
        } else {
            recoveryBtn.setVisibility(View.GONE);
            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share();
                }
            });
        }

        // Any event from the overlay hides it; the emitted value itself is not read.
        connect(photoToolOverlay.getEventObservable(), new Action1<Object>() {
            @Override
            public void call(Object o) {
                hideOverlay();
            }
        });
    }

    /**
     * Refreshes everything tied to the current item: the editor button, the tag row and the
     * toolbar title.
     */
    final void updateTitle() {
        final Media media = getCurrentMedia();
        // The editor listener is replaced on each call and captures this call's media, so it opens
        // the item that was current when the title was last refreshed.
        if (media != null) {
            if (media.format == Media.FORMAT_VIDEO || "recycler".equals(from)) {
                editor.setVisibility(View.GONE);
            } else {
                editor.setVisibility(View.VISIBLE);
                editor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavUtils.gotoEditor(activity, media);
                        AnalyticKit.editDetailEnter();
                    }
                });
            }
        } else {
            editor.setVisibility(View.GONE);
        }

        // Tags load asynchronously. Each result clears the layout before adding views, so views
        // never accumulate, and a new load cancels the previous one so only the latest is shown.
        if ("secret_media".equals(from) || "recycler".equals(from)) {
            tagLayout.setVisibility(View.GONE);
        } else {
            TagModel model = (TagModel) App.getInstance().getBean("session_tag_model");
            if (tagSubscription != null) {
                tagSubscription.unsubscribe();
            }
            // Keeps only tags whose type equals 4, removing the rest from the loaded list in
            // place; loading runs on the io scheduler and the views are built on the main thread.
            tagSubscription = model.loadMediaTags(media).map(new Func1<List<Tag>, List<Tag>>() {
                @Override
                public List<Tag> call(List<Tag> tagList) {
                    for (Iterator<Tag> iterator =
                         tagList.iterator(); iterator.hasNext(); ) {
                        if (iterator.next().type != 4) {
                            iterator.remove();
                        }
                    }
                    return tagList;
                }
            }).subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new IgnoreErrorSubscriber<List<Tag>>() {
                @Override
                public void onNext(List<Tag> tagList) {
                    // Each tag becomes a clickable TagView that publishes its tag on
                    // clickTagEvent; an empty result hides the row.
                    tagLayout.removeAllViews();
                    if (tagList.size() == 0) {
                        tagLayout.setVisibility(View.GONE);
                    } else {
                        tagLayout.setVisibility(View.VISIBLE);
                        for (final Tag tag : tagList) {
                            TagView view = new TagView(context);
                            view.setTag(tag);
                            tagLayout.addView(view);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    clickTagEvent.onNext(tag);
                                }
                            });
                        }
                    }
                }
            });
        }

        // In select state the edit toolbar shows the selected count, so 3 selected items give the
        // select_count string formatted with 3, and 0 gives the plain select prompt. Otherwise the
        // main title gets the item's time and location.
        if (photoDataAdapter.isInSelectState()) {
            int count = photoViewMediaSet.getSelectMediaCount();
            if (count > 0) {
                editToolbar.setTitle(context.getString(R.string.select_count, count));
            } else {
                editToolbar.setTitle(context.getString(R.string.select_photo));
            }
        } else {
            final int currentIndex = photoDataAdapter.getCurrentIndex();
            if (currentIndex >= 0) {
                Media mediaAtPosition = photoViewMediaSet.getMediaAtPosition(currentIndex);
                if (mediaAtPosition != null) {
                    Location location = mediaAtPosition.getStructLocation();
                    titleView.setText(DateUtils.formatSlideTime(context, mediaAtPosition.generatedAt));
                    if (location != null) {
                        String businessStr = location.getBusinessString(", ");
                        if (!TextUtils.isEmpty(businessStr)) {
                            subTitleView.setText(businessStr);
                            subTitleView.setVisibility(View.VISIBLE);
                        } else {
                            subTitleView.setVisibility(View.GONE);
                        }
                    } else {
                        subTitleView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Opens the info dialog for the item at the adapter's current index; nothing happens if there
     * is no item there.
     */
    final void showInfo() {
        final int currentIndex = photoDataAdapter.getCurrentIndex();
        Media media = photoViewMediaSet.getMediaAtPosition(currentIndex);
        if (media != null) {
            MediaInfoDialog dialog = new MediaInfoDialog(context, media);
            dialog.show();
        }
    }

    /**
     * Builds the overflow popup anchored to the action_more toolbar item. For secret_media it
     * shows decryption instead of encryption, and the people or entity group appears only when
     * from matches.
     */
    final void more() {
        PopupMenu menu = new PopupMenu(context, toolbar.findViewById(R.id.action_more));
        menu.inflate(R.menu.lib_preview_context);

        Menu itemMenu = menu.getMenu();
        itemMenu.setGroupVisible(R.id.group_media, true);
        itemMenu.setGroupVisible(R.id.group_stream, true);
        if ("secret_media".equals(from)) {
            itemMenu.setGroupVisible(R.id.group_encryption, false);
            itemMenu.setGroupVisible(R.id.group_decryption, true);
        } else {
            itemMenu.setGroupVisible(R.id.group_encryption, true);
            itemMenu.setGroupVisible(R.id.group_decryption, false);
        }
        itemMenu.setGroupVisible(R.id.group_people, "people".equals(from));
        itemMenu.setGroupVisible(R.id.group_entity, "entity".equals(from));
        MenuItem menuItem = itemMenu.findItem(R.id.action_download);
        final Media currentMedia = getCurrentMedia();

        // For states 1 to 4, the download item's title and icon follow the original-file state of
        // the current media, and for state 2 the title includes the formatted file size. Any other
        // value keeps the menu resource's defaults.
        switch (MediaUtils.getOriginalState(currentMedia)) {
            case 2:
                menuItem.setTitle(activity.getString(R.string.media_state_preview, CommonUtils.formatFileSize(currentMedia.fileSize)));
                menuItem.setIcon(R.drawable.download_titlebar);
                break;
            case 1:
                menuItem.setTitle(R.string.media_state_original);
                menuItem.setIcon(R.drawable.downloadcompleted_titlebar);
                break;
            case 3:
                menuItem.setTitle(R.string.media_state_original_not_upload);
                menuItem.setIcon(R.drawable.download_titlebar_pressed);
                break;
            case 4:
                menuItem.setTitle(R.string.media_state_up_upload);
                menuItem.setIcon(R.drawable.not_upload_selector);
                break;
            default:
                break;
        }

        // Wallpaper is offered only for items that are not videos.
        boolean isVideo = currentMedia.format == Media.FORMAT_VIDEO;
        MenuItem setWallPaperItem = itemMenu.findItem(R.id.action_wallpaper);
        setWallPaperItem.setVisible(!isVideo);

        // The selection is taken once when the popup opens, so every action acts on the items
        // current at that moment, even if the viewer moves before a choice is made. In non-select
        // mode this also calls refreshShowNextSelectedKey.
        final List<Media> selection = getSelection();
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_delete:
                        AnalyticKit.deleteMedia("LibPreview", 1);
                        recycle();
                        break;
                    case R.id.action_info:
                        showInfo();
                        break;
                    case R.id.action_wallpaper:
                        setWallPaper();
                        break;
                    case R.id.action_download:
                        downloadEvent.onNext(currentMedia);
                        // The state is read again at click time, and the download analytic fires
                        // only for state 2.
                        if (MediaUtils.getOriginalState(currentMedia) == 2) {
                            AnalyticKit.downloadMedia("LibPreview");
                        }
                        break;
                    case R.id.action_share_to_stream:
                        shareEvent.onNext(Pair.create(ShareTarget.ofStream(), selection));
                        AnalyticKit.addMediaToStream("LibPreview", 1);
                        break;
                    case R.id.action_remove_media_from_people:
                        removeMediaFromPeopleEvent.onNext(selection);
                        break;
                    case R.id.action_remove_media_from_entity:
                        removeMediaFromEntityEvent.onNext(selection);
                        break;
                    case R.id.action_encrypted:
                        encryptedMediaEvent.onNext(selection);
                        AnalyticKit.secretMedia("LibPreview", 1);
                        break;
                    case R.id.action_decrypt:
                        decryptedMediaEvent.onNext(selection);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        menu.show();
    }

    /**
     * Shows the share dialog. Unlike more(), the selection is read when an option is picked, and
     * its size is passed to the analytics calls.
     */
    final void share() {
        ShareMediaDialog dialog = new ShareMediaDialog(context);
        dialog.inflateMenu(R.menu.share_media_actions);
        dialog.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                List<Media> list = getSelection();
                int mediaNum = list.size();
                switch (item.getItemId()) {
                    case R.id.action_share_to_weixin_friend:
                        shareEvent.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIXIN_FRIEND_INTENT), list));
                        AnalyticKit.shareToWeiChat("LibPreview", mediaNum);
                        break;
                    case R.id.action_share_to_weixin_pyq:
                        shareEvent.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIXIN_PYQ_INTENT), list));
                        AnalyticKit.shareToPyq("LibPreview", mediaNum);
                        break;
                    case R.id.action_share_to_qq_friend:
                        shareEvent.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_QQ_FRIEND_INTENT), list));
                        AnalyticKit.shareToQQ("LibPreview", mediaNum);
                        break;
                    case R.id.action_share_to_weibo:
                        shareEvent.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIBO_INTENT), list));
                        AnalyticKit.shareToWeibo("LibPreview", mediaNum);
                        break;
                    // Sharing to an app emits the event without an analytics call.
                    case R.id.action_share_to_app:
                        shareEvent.onNext(Pair.create(ShareTarget.ofApp(), list));
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        dialog.show();
    }

    /**
     * Opens the cropper with the current item so it can be set as wallpaper.
     */
    final void setWallPaper() {
        Media data = getCurrentMedia();
        NavUtils.gotoCropper(context, data);
    }

    /**
     * Looks up the local record for the item and shows a toast built from its fail type and fail
     * info only when syncState is 4 and failType is non-zero; a missing record shows nothing.
     */
    private void showErrorPromptIfNeeded(Media media) {
        LibModel libModel = (LibModel) App.getInstance().getBean("session_lib_model");
        LocalMedia lm = libModel.queryLocalMediaByMedia(media);
        if (lm != null && lm.syncState == 4 && lm.failType != 0) {
            ToastUtils.show(context, ErrorDisplay.getUploadFailHumanString(lm.failType, lm.failInfo));
        }
    }

    /**
     * recycle and recovery only publish the selection; the actual removal or restore is left to
     * subscribers.
     */
    final void recycle() {
        recycleMediaEvent.onNext(getSelection());
    }

    final void recovery() {
        recoveryMediaEvent.onNext(getSelection());
    }

    /**
     * Returns a new list on each call: in select state a copy of all selected items, otherwise a
     * one-item list with the current media. In the second case the current index is first passed
     * to the media set's refreshShowNextSelectedKey, and setMediaList later reads the set's next
     * media key when no initial key is pending.
     */
    final List<Media> getSelection() {
        List<Media> selection;
        if (photoDataAdapter.isInSelectState()) {
            Collection<Media> values = photoViewMediaSet.getSelectionValues();
            selection = new ArrayList<>(values);
        } else {
            photoViewMediaSet.refreshShowNextSelectedKey(photoDataAdapter.getCurrentIndex());
            selection = Lists.newArrayList(photoViewMediaSet.getMediaAtPosition(photoDataAdapter.getCurrentIndex()));
        }
        return selection;
    }

    /**
     * Both overlay methods check visibility first, so repeated calls do nothing, and they switch
     * the adapter's selected-state display together with the toolbars.
     */
    private void showOverlay() {
        if (!photoToolOverlay.isTopBarVisible()) {
            photoDataAdapter.setSelectedStateShow(true);
            photoToolOverlay.show();
        }
    }

    final void hideOverlay() {
        if (photoToolOverlay.isTopBarVisible()) {
            photoDataAdapter.setSelectedStateShow(false);
            photoToolOverlay.hide();
        }
    }
}
