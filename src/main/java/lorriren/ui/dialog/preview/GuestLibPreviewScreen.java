/*
 * Drives a full-screen preview of one media item at a time: a PreviewController paired with a
 * PhotoView pages through a MediaList, while toolbars, an action bar and a popup menu act on
 * whichever item the controller points at. The constructor binds the views, inflates the title and
 * subtitle stub, then calls setupListeners, which builds the MediaList and the controller before
 * any listener can use them; loadMedia or loadMediaAt must then supply the list. Actions such as
 * recycle, delete, share and download are not carried out here; their handlers call a on a public
 * PublishSubject with the current item in a list or paired with a share target. Page changes
 * refresh the title, subtitle and edit button, and alpha callbacks from the PhotoView fade the
 * other child views during transitions.
 */
package lorriren.ui.dialog.preview;

import android.app.Activity;
import android.content.Context;
import android.support.v4.h.Pair;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

import lorriren.R;
import lorriren.common.MediaEditor;
import lorriren.common.MovieLauncher;
import lorriren.common.ShareChannel;
import lorriren.common.analytics.Analytics;
import lorriren.guest.dialog.GuestInfoDialog;
import lorriren.model.data.CloudMediaItem;
import lorriren.model.data.Location;
import lorriren.model.data.Media;
import lorriren.model.data.MediaId;
import lorriren.model.data.MediaModel;
import lorriren.model.state.MediaStateResolver;
import lorriren.model.util.FileSizeFormatter;
import lorriren.preview.MediaList;
import lorriren.preview.controller.PreviewController;
import lorriren.preview.cview.PhotoView;
import lorriren.preview.gesture.ExitGesture;
import lorriren.preview.thread.ThreadPool;
import lorriren.presentation.ServiceLocator;
import lorriren.DateFormatter;
import lorriren.presentation.format.UploadStatusFormatter;
import lorriren.presentation.share.ShareTarget;
import lorriren.ui.dialog.PreviewDialog;
import lorriren.ui.dialog.ShareDialog;
import lorriren.ui.spirit.AppComponent;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.FlowLayout;
import lorriren.ui.widget.PhotoToolOverlay;

import java.util.List;

import solid.util.CollectionUtils;
import solid.util.NumberUtils;
import solid.util.ToastUtils;

public final class GuestLibPreviewScreen extends BasePreviewScreen {

    public PublishSubject<List<Media>> mediaListSubject = PublishSubject.create();

    /**
     * Action fields: the click handlers below pass a list built from the current item, or a
     * ShareTarget paired with that list, to the matching subject's a method.
     */
    public PublishSubject<List<Media>> recycleSubject = PublishSubject.create();
    public PublishSubject<List<Media>> deleteSubject = PublishSubject.create();
    public PublishSubject<List<Media>> recoverySubject = PublishSubject.create();
    public PublishSubject<Pair<ShareTarget, List<Media>>> shareSubject = PublishSubject.create();
    public PublishSubject<List<Media>> removeFromPeopleSubject = PublishSubject.create();
    public PublishSubject<List<Media>> removeFromEntitySubject = PublishSubject.create();
    public PublishSubject<Media> downloadSubject = PublishSubject.create();
    public PublishSubject<List<Media>> encryptSubject = PublishSubject.create();
    public PublishSubject<List<Media>> decryptSubject = PublishSubject.create();
    public PublishSubject<MediaModel> modelSubject = PublishSubject.create();

    /**
     * These package-private fields are filled by GuestLibPreviewScreen$$ViewBinder when
     * ButterKnife.bind runs in the constructor, and are null before that.
     */
    @Bind(R.id.toolbar_hider_layout) PhotoToolOverlay photoToolOverlay;
    @Bind(R.id.preview) PhotoView photoView;
    @Bind(R.id.toolbar) ExToolbar toolbar;
    @Bind(R.id.edit_toolbar) ExToolbar editToolbar;
    @Bind(R.id.recycle_btn) ImageView recycleBtn;
    @Bind(R.id.delete_btn) ImageView deleteBtn;
    @Bind(R.id.share_btn) ImageView shareBtn;
    @Bind(R.id.recovery_btn) ImageView recoveryBtn;
    @Bind(R.id.edit_btn) ImageView editorBtn;

    @Bind(R.id.tag_layout) FlowLayout tagLayout;

    private TextView titleView;
    private TextView subtitleView;
    private final Context context;
    private final Activity activity;
    /**
     * Public copy of the controller's position: -1 until loadMedia or loadMediaAt sets it, then
     * updated on each page selection.
     */
    public int currentIndex = -1;
    private MediaList mediaProvider;
    /**
     * Created in setupPhotoView during construction; every method that reads the current item asks
     * this controller for its index.
     */
    private PreviewController previewScene;
    private PhotoView.TransitionInfo transitionInfo;
    private View rootView;
    /**
     * Only compared with ScreenMode.Entity, to decide whether the entity menu group is visible.
     */
    private ScreenMode sourceType;
    private final PreviewDialog dialog;
    /**
     * Set on the first enter-alpha callback so the overlay is shown once, not on every frame of
     * the transition.
     */
    private boolean hasShownOverlay = false;

    public GuestLibPreviewScreen(Activity activity, PreviewDialog dialog, MediaId mediaId, View rootView, ScreenMode screenMode, PhotoView.TransitionInfo transitionInfo) {
        this.dialog = dialog;
        this.activity = activity;
        this.context = rootView.getContext();
        this.sourceType = screenMode;
        this.rootView = rootView;
        this.transitionInfo = transitionInfo;

        // Binding must come first, since every following line dereferences bound views.
        ButterKnife.bind(this, rootView);
        // The toolbar's extra_stub is inflated with the preview extra layout; titleView and
        // subtitleView are taken from the inflated view, and updateInfoViews writes to them.
        ViewStub stub = (ViewStub) toolbar.findViewById(R.id.extra_stub);
        stub.setLayoutResource(R.layout.toolbar_preview_extra);
        View v = stub.inflate();

        titleView = (TextView) v.findViewById(R.id.extra_title);
        subtitleView = (TextView) v.findViewById(R.id.extra_subtitle);

        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.a(R.menu.lib_preview);

        editToolbar.setNavigationIcon(R.drawable.close_titlebar);

        tagLayout.setHorizontalSpacing(context.getResources().getDimensionPixelSize(R.dimen.preview_tag_h_spacing));
        tagLayout.setVerticalSpacing(context.getResources().getDimensionPixelSize(R.dimen.preview_tag_h_spacing));
        tagLayout.setClickable(true);

        // Runs last because it needs the bound, configured views; it also creates mediaProvider
        // and previewScene, which every later call depends on.
        setupListeners();
    }

    /**
     * Uses the controller's index rather than currentIndex, and returns whatever MediaList.get
     * gives for that index.
     */
    public Media getCurrentMedia() {
        return mediaProvider.get(previewScene.getCurrentIndex());
    }

    public void loadMedia(List<Media> mediaList, int index) {
        // A null list is ignored and leaves the screen as it was; an empty list closes the dialog
        // when there is one.
        if (mediaList == null) {
            return;
        }
        if (mediaList.size() == 0) {
            if (dialog != null) {
                dialog.dismiss();
            }
            return;
        }
        // The requested index is passed with the bounds 0 and size-1 to NumberUtils.clamp before
        // it reaches the controller.
        this.currentIndex = NumberUtils.clamp(index, 0, mediaList.size() - 1);
        mediaProvider.setMediaList(mediaList);
        previewScene.setCurrentIndex(currentIndex, true);
        // The info views read the new list at the controller's new index.
        updateInfoViews();
        // The view reloads only after the list and index are in place, then shows the controller's
        // index rather than the raw argument.
        photoView.reload();
        photoView.showIndex(previewScene.getCurrentIndex());
    }

    public void loadMediaAt(List<Media> mediaList, MediaId mediaId) {
        // Linear search by MediaId; with no match, currentIndex keeps its previous value, -1 on a
        // first load, and loadMedia bounds it. Example: ids a, b, c with b requested gives index
        // 1.
        for (int i = 0; i < mediaList.size(); i++) {
            if (mediaList.get(i).getMediaId().equals(mediaId)) {
                currentIndex = i;
                break;
            }
        }
        loadMedia(mediaList, currentIndex);
    }

    @Override
    public void onResume() {
        // Lifecycle calls go to the controller first and then the view, the same order for resume,
        // pause and destroy.
        previewScene.resume();
        photoView.resume();
    }

    @Override
    public void onPause() {
        previewScene.pause();
        photoView.pause();
    }

    @Override
    public void onDestroy() {
        previewScene.destroy();
        photoView.destroy();
    }

    private void setupPhotoView() {
        // The thread pool comes from the service locator under the key preview_thread_pool_spirit,
        // and the controller and the view share that one pool.
        ThreadPool previewThreadPool = ((AppComponent) ServiceLocator.getInstance().get("preview_thread_pool_spirit")).getThreadPool();
        // Controller and view reference each other: the controller is built on photoView and then
        // set as its model, and it reads items from mediaProvider, which must already exist.
        previewScene = new PreviewController(previewThreadPool, photoView);
        previewScene.setDataSource(mediaProvider);
        photoView.setModel(previewScene);
        photoView.setThreadPoolAndInitOriginalScene(previewThreadPool);
        photoView.setListener(new PhotoView.PhotoViewListener() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onPageSelected() {
                // updateInfoViews reads the controller's index itself, so it can run before
                // currentIndex is synced on the next line.
                updateInfoViews();
                currentIndex = previewScene.getCurrentIndex();
                showUploadStatus(mediaProvider.get(currentIndex));
            }

            @Override
            public void onLoadFinish() {

            }

            @Override
            public void onLongPress(int x, int y) {

            }

            @Override
            public void onSingleTap(int x, int y) {
                // A tap toggles the toolbars; both helpers check visibility again, so a repeated
                // state change does nothing.
                if (photoToolOverlay.isToolbarVisible()) {
                    hideOverlay();
                } else {
                    showOverlay();
                }
            }

            @Override
            public void onScaleStart(boolean isAniamiton) {

            }

            @Override
            public void onScaleEnd(boolean isAniamiton) {

            }

            @Override
            public void onSlide(boolean isAniamiton) {

            }

            @Override
            public void onPlayStateChanged(boolean isPaused) {

            }
        });

        photoView.setOnClickMovieAction(new PhotoView.MovieClickListener() {
            @Override
            public void onClickMovie(int p) {
                // Only items whose type is exactly "video" are launched; p is a MediaList
                // position, and for any other type the tap does nothing.
                if (mediaProvider.get(p).type.equals("video")) {
                    MovieLauncher.play(context, mediaProvider.get(p));
                }
            }
        });
    }

    private void setupListeners() {
        // Must run before setupPhotoView, which hands this list to the controller as its data
        // source.
        mediaProvider = new MediaList<>(activity.getContentResolver());

        setupPhotoView();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the hosting dialog when there is one, otherwise falls through to the
                // activity's own back handling.
                if (dialog != null) {
                    dialog.dismiss();
                } else {
                    activity.onBackPressed();
                }
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.action_more) {
                    showMoreMenu();
                }
                // Every menu click is reported as handled, including ids other than action_more.
                return true;
            }
        });

        // Fixed button set for this screen: recovery and delete hidden, recycle, share and edit
        // shown; updateInfoViews may later hide the edit button again.
        recoveryBtn.setVisibility(View.GONE);
        deleteBtn.setVisibility(View.GONE);

        recycleBtn.setVisibility(View.VISIBLE);
        shareBtn.setVisibility(View.VISIBLE);
        editorBtn.setVisibility(View.VISIBLE);

        recycleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button passes a list built from the item current at click time, not at
                // setup time.
                recycleSubject.a(getSelectedMediaList());
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSubject.a(getSelectedMediaList());
            }
        });

        recoveryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recoverySubject.a(getSelectedMediaList());
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        // A click on the overlay only hides it; showing it again takes a single tap on the photo.
        subscribe(photoToolOverlay.observeClick(), new Action1<Object>() {
            @Override
            public void call(Object o) {
                hideOverlay();
            }
        });

        // Both alpha listeners route the PhotoView's alpha into setChildrenAlpha; the enter
        // listener below also shows the overlay on its first callback.
        photoView.setAlphaListener(transitionInfo, new PhotoView.AlphaListener() {
            @Override
            public void onAlphaChanged(float alpha) {
                setChildrenAlpha(rootView, alpha);
            }
        });

        // Starts every non-PhotoView child fully transparent, so the surrounding views appear only
        // as alpha callbacks raise it.
        setChildrenAlpha(rootView, 0.0f);

        photoView.setEnterAlphaListener(transitionInfo, new PhotoView.AlphaListener() {
            @Override
            public void onAlphaChanged(float alpha) {
                if (!hasShownOverlay) {
                    hasShownOverlay = true;
                    showOverlay();
                }
                setChildrenAlpha(rootView, alpha);
            }
        });

        photoView.setOutOfAreaListener(new PhotoView.OnOutOfAreaListener() {
            @Override
            public void onOutOfArea() {
                // Pauses before dismissing so the controller and view stop first; without a dialog
                // only the pause happens.
                onPause();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Kept apart from the constructor so the caller picks the dialog; previewDialog is dismissed
     * without a null check, so it must not be null.
     */
    public void bindDismissCallback(final PreviewDialog previewDialog) {
        photoView.setOnExitListener(new ExitGesture.OnExitListener() {
            @Override
            public void onExit() {
                onPause();
                previewDialog.dismiss();
            }
        });
    }

    /**
     * Works one level deep: only direct children of view change alpha, and PhotoView children are
     * skipped so the photo keeps its own alpha; a non-ViewGroup view is left alone. Example: a
     * root holding a toolbar, a PhotoView and an overlay, at alpha 0.5, sets only the toolbar and
     * overlay to 0.5.
     */
    private void setChildrenAlpha(View view, float alpha) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (!(viewGroup.getChildAt(i) instanceof PhotoView)) {
                    viewGroup.getChildAt(i).setAlpha(alpha);
                }
            }
        }
    }

    private void updateInfoViews() {
        // update edit button state
        Media media = getCurrentMedia();
        // Editing is offered only for a non-null item whose type is not "video"; the click
        // listener is replaced on each call and captures the item current now.
        boolean enabled = media != null;
        if (enabled && "video".equals(media.type)) {
            enabled = false;
        }

        if (enabled) {
            editorBtn.setVisibility(View.VISIBLE);
            editorBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaEditor.edit(activity, media);
                    Analytics.clickEdit();
                }
            });
        } else {
            editorBtn.setVisibility(View.GONE);
        }

        // The tag row is hidden on every refresh, whatever the item.
        tagLayout.setVisibility(View.GONE);

        int index = previewScene.getCurrentIndex();
        // With a negative controller index, or a null item, the title and subtitle keep the
        // previous item's text.
        if (index >= 0) {
            Media media2 = mediaProvider.get(index);
            if (media2 != null) {
                Location location = media2.getLocation();
                String name = DateFormatter.formatDate(context, media2.time);
                titleView.setText(name);

                if (location != null) {
                    // The subtitle shows the location's business string joined with ", ", and is
                    // hidden when there is no location or that string is empty.
                    String sub = location.getBusinessString(", ");
                    if (!TextUtils.isEmpty(sub)) {
                        subtitleView.setText(sub);
                        subtitleView.setVisibility(View.VISIBLE);
                    } else {
                        subtitleView.setVisibility(View.GONE);
                    }
                } else {
                    subtitleView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void showInfoDialog() {
        // Opens GuestInfoDialog for the current item; a null item shows nothing.
        int index = previewScene.getCurrentIndex();
        Media media = mediaProvider.get(index);
        if (media != null) {
            GuestInfoDialog infoDialog = new GuestInfoDialog(context, media);
            infoDialog.show();
        }
    }

    private void showMoreMenu() {
        PopupMenu popupMenu = new PopupMenu(context, toolbar.findViewById(R.id.action_more));
        popupMenu.a(R.menu.lib_preview_context);
        Menu menu = popupMenu.a();

        // Group visibility: media, stream and encryption groups on, decryption and people off,
        // entity only in ScreenMode.Entity.
        menu.setGroupVisible(R.id.group_media, true);
        menu.setGroupVisible(R.id.group_stream, true);
        menu.setGroupVisible(R.id.group_encryption, true);
        menu.setGroupVisible(R.id.group_decryption, false);
        menu.setGroupVisible(R.id.group_people, false);
        menu.setGroupVisible(R.id.group_entity, sourceType == ScreenMode.Entity);

        MenuItem download = menu.findItem(R.id.action_download);

        final Media media = getCurrentMedia();
        // The download item's title and icon follow the resolved state; state 2 puts the item
        // size, formatted by FileSizeFormatter, into the title, and values outside 1 to 4 keep the
        // menu's default title and icon.
        switch (MediaStateResolver.getState(media)) {
            case 1: {
                download.setTitle(R.string.media_state_original);
                download.setIcon(R.drawable.downloadcompleted_titlebar);
                break;
            }
            case 2: {
                download.setTitle(activity.getString(R.string.media_state_preview, FileSizeFormatter.format(media.size)));
                download.setIcon(R.drawable.download_titlebar);
                break;
            }
            case 3: {
                download.setTitle(R.string.media_state_original_not_upload);
                download.setIcon(R.drawable.download_titlebar_pressed);
                break;
            }
            case 4: {
                download.setTitle(R.string.media_state_up_upload);
                download.setIcon(R.drawable.not_upload_selector);
                break;
            }
        }

        // The wallpaper item is offered only for items whose type is not "video".
        boolean disableWalnutLet = "video".equals(media.type);
        menu.findItem(R.id.action_wallpaper).setVisible(!disableWalnutLet);

        // Captured when the menu opens, so a page change while it is open does not alter which
        // item the entity, people, encrypt and decrypt actions receive.
        final List<Media> media2 = getSelectedMediaList();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_info:
                        showInfoDialog();
                        break;
                    case R.id.action_download:
                        downloadSubject.a(media);
                        break;
                    case R.id.action_remove_media_from_entity:
                        removeFromEntitySubject.a(media2);
                        break;
                    case R.id.action_remove_media_from_people:
                        removeFromPeopleSubject.a(media2);
                        break;
                    case R.id.action_encrypted:
                        encryptSubject.a(media2);
                        Analytics.encrypt("LibPreview", 1);
                        break;
                    case R.id.action_decrypt:
                        decryptSubject.a(media2);
                        break;
                    case R.id.action_wallpaper:
                        setAsWallpaper();
                        break;
                }
                return true;
            }
        });

        // These items are hidden after the setup above, whatever it decided, so of the ids the
        // click handler handles only action_info is left visible by this method.
        popupMenu.a().findItem(R.id.action_download).setVisible(false);
        popupMenu.a().findItem(R.id.action_wallpaper).setVisible(false);

        popupMenu.a().findItem(R.id.action_share_to_stream).setVisible(false);
        popupMenu.a().findItem(R.id.action_share_to_stream).setVisible(false);

        popupMenu.a().findItem(R.id.action_remove_media_from_people).setVisible(false);
        popupMenu.a().findItem(R.id.action_remove_media_from_entity).setVisible(false);
        popupMenu.a().findItem(R.id.action_encrypted).setVisible(false);
        popupMenu.a().findItem(R.id.action_decrypt).setVisible(false);

        popupMenu.c();
    }

    private void showShareDialog() {
        ShareDialog dialog = new ShareDialog(context);
        dialog.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The list is built when a share target is tapped, and its size is the number
                // passed to each analytics call.
                List<Media> mediaList = getSelectedMediaList();
                int channel = mediaList.size();
                switch (item.getItemId()) {
                    case R.id.action_share_to_weixin_friend:
                        shareSubject.a(Pair.create(ShareTarget.of(ShareChannel.WEIXIN_FRIEND), mediaList));
                        Analytics.shareToWeixinFriend("LibPreview", channel);
                        break;
                    case R.id.action_share_to_weixin_pyq:
                        shareSubject.a(Pair.create(ShareTarget.of(ShareChannel.WEIXIN_PYQ), mediaList));
                        Analytics.shareToWeixinMoments("LibPreview", channel);
                        break;
                    case R.id.action_share_to_qq_friend:
                        shareSubject.a(Pair.create(ShareTarget.of(ShareChannel.QQ_FRIEND), mediaList));
                        Analytics.shareToQQ("LibPreview", channel);
                        break;
                    case R.id.action_share_to_qzone:
                        shareSubject.a(Pair.create(ShareTarget.of(ShareChannel.QZONE), mediaList));
                        Analytics.shareToQQ("LibPreview", channel);
                        break;
                    case R.id.action_share_to_weibo:
                        shareSubject.a(Pair.create(ShareTarget.of(ShareChannel.WEIBO), mediaList));
                        Analytics.shareToWeibo("LibPreview", channel);
                        break;
                    case R.id.action_share_to_more_app:
                        shareSubject.a(Pair.create(ShareTarget.moreApp(), mediaList));
                        break;
                }
                return true;
            }
        });
        dialog.show();
    }

    private void setAsWallpaper() {
        // Uses the item current when the wallpaper action runs, not the one captured when the menu
        // opened.
        Media media = getCurrentMedia();
        MediaEditor.setWallpaper(context, media);
    }

    private void showUploadStatus(Media media) {
        CloudMediaItem cloudMediaItem = (CloudMediaItem) media;
        // A toast appears only when uploadState is 4 and uploadCode is nonzero; its text is
        // UploadStatusFormatter's message for that code and its extra.
        if (cloudMediaItem != null && cloudMediaItem.uploadState == 4 && cloudMediaItem.uploadCode != 0) {
            ToastUtils.show(context, UploadStatusFormatter.format(context, cloudMediaItem.uploadCode, cloudMediaItem.uploadExtra));
        }
    }

    private List<Media> getSelectedMediaList() {
        // Every action works on the current item alone; the result is whatever
        // CollectionUtils.toList builds from it.
        Media media = mediaProvider.get(previewScene.getCurrentIndex());
        return CollectionUtils.toList(media);
    }

    private void showOverlay() {
        // Both overlay helpers act only on a real change and keep the controller's toolbar flag in
        // step with the overlay's visibility.
        if (!photoToolOverlay.isToolbarVisible()) {
            previewScene.setToolbarVisible(true);
            photoToolOverlay.showToolbar();
        }
    }

    private void hideOverlay() {
        if (photoToolOverlay.isToolbarVisible()) {
            previewScene.setToolbarVisible(false);
            photoToolOverlay.hideToolbar();
        }
    }
}
