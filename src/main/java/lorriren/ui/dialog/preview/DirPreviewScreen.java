/*
 * Runs a photo and video preview inside a given container view, either under a PreviewDialog or,
 * when parentDialog is null, directly in the activity, which it then goes back from or finishes.
 * Setup binds the views, builds the MediaList and PreviewController, joins them to the PhotoView,
 * and wires the toolbars and the delete, edit and share buttons. Callers load items through
 * showMediaList or selectMedia. Delete and share requests are not carried out here; they are
 * handed to deleteSubject and shareSubject as lists holding the current item. The base class's
 * onShow, onHide and onRelease resume, pause and release model and view together.
 */
package lorriren.ui.dialog.preview;

import android.app.Activity;
import android.content.Context;
import androidx.core.util.Pair;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.data.Media;
import lorriren.model.data.MediaId;
import lorriren.presentation.ServiceLocator;
import lorriren.DateFormatter;
import lorriren.presentation.share.ShareTarget;
import lorriren.preview.MediaList;
import lorriren.preview.animation.ExitAnimation;
import lorriren.preview.cview.PhotoView;
import lorriren.preview.model.PreviewController;
import lorriren.preview.util.ThreadPool;
import lorriren.ui.dialog.PreviewDialog;
import lorriren.ui.dialog.ShareDialog;
import lorriren.ui.spirit.AppComponent;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.MediaInfoDialog;
import lorriren.ui.widget.PhotoToolOverlay;
import lorriren.util.MediaEditor;
import lorriren.util.MovieLauncher;
import lorriren.util.ShareChannel;

import java.util.ArrayList;
import java.util.List;

import solid.util.CollectionUtils;
import solid.util.NumberUtils;
import solid.util.ScreenUtils;

public final class DirPreviewScreen extends BasePreviewScreen {
    @Bind(R.id.toolbar_hider_layout) PhotoToolOverlay photoToolOverlay;
    @Bind(R.id.preview) PhotoView photoView;
    @Bind(R.id.toolbar) ExToolbar toolbar;
    @Bind(R.id.edit_toolbar) ExToolbar editToolbar;
    @Bind(R.id.recycle_btn) ImageView deleteBtn;
    @Bind(R.id.edit_btn) ImageView editor;
    @Bind(R.id.share_btn) ImageView shareButton;

    /**
     * showShareMenu passes this subject a pair of the chosen target and a fresh list holding the
     * current media.
     */
    public rx.subjects.PublishSubject<Pair<ShareTarget, List<Media>>> shareSubject = rx.subjects.PublishSubject.h();
    public rx.subjects.PublishSubject<List<Media>> deleteSubject = rx.subjects.PublishSubject.h();

    private final Context context;
    private final PreviewDialog parentDialog;
    private MediaList<Media> mediaList;
    private View containerView;
    private PreviewController previewModel;
    private final PhotoView.TransitionInfo transitionInfo;
    private final Activity activity;
    /**
     * Index of the page shown, -1 until a list is loaded; the PhotoView listener keeps it equal to
     * the model's index.
     */
    public int currentIndex = -1;

    public DirPreviewScreen(final Activity activity, PreviewDialog parentDialog, MediaId mediaId,
                            View containerView, PhotoView.TransitionInfo transitionInfo) {

        this.activity = activity;
        // The context comes from the container view rather than the activity and is used for
        // colors, strings, dialogs and playback.
        this.context = containerView.getContext();
        this.parentDialog = parentDialog;
        this.containerView = containerView;
        // Binds against containerView, so every bound id must be inside it; the toolbar setup
        // below needs this done first.
        ButterKnife.bind(this, containerView);

        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.inflateMenu(R.menu.dir_preview);

        toolbar.setTitleTextColor(ScreenUtils.getColor(context, R.color.font6));
        toolbar.setBackgroundColor(ScreenUtils.getColor(context, R.color.material_black));

        this.transitionInfo = transitionInfo;
        // Called after transitionInfo is set, because initPreview reads it for the enter and exit
        // transitions.
        initPreview();
    }

    private void initPreview() {
        mediaList = new MediaList<>(activity.getContentResolver());
        initPreviewModel();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no parent dialog the screen lives in the activity, so the arrow defers to
                // the activity's back handling; otherwise it plays the exit transition.
                if (parentDialog == null) {
                    activity.onBackPressed();
                } else {
                    exitPreview(parentDialog);
                }
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_info) {
                    showMediaInfo();
                }
                // Every item is consumed, though only the info item does anything.
                return true;
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current item is copied into a new list before it is handed to deleteSubject.
                List<Media> items = new ArrayList<>();
                items.addAll(getSelectedList());
                deleteSubject.a(items);
            }
        });

        editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaEditor.edit(activity, getCurrentMedia());
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareMenu();
            }
        });


        editToolbar.setNavigationIcon(R.drawable.close_titlebar);
        // Hide requests from the overlay take the same hideOverlay path as a tap, so full-screen
        // mode stays in step with the overlay.
        subscribe(photoToolOverlay.hideRequests(), new rx.functions.Action1<Object>() {
            @Override
            public void call(Object o) {
                hideOverlay();
            }
        });
        // The bottom bar holding delete, edit and share is enabled on this screen.
        photoToolOverlay.setBottomBarEnable(true);

        editToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        photoView.prepareExitTransition(transitionInfo, new PhotoView.AlphaListener() {
            @Override
            public void onAlphaChanged(float percent) {
                setChildrenAlpha(containerView, percent);
            }
        });
        // Everything but the PhotoView starts transparent and fades in with the enter transition.
        setChildrenAlpha(containerView, 0.0f);
        photoView.startEnterTransition(transitionInfo, new PhotoView.AlphaListener() {
            @Override
            public void onAlphaChanged(float percent) {
                // show the overlay once, on the first frame of the transition
                if (!overlayToggled) {
                    overlayToggled = true;
                    showOverlay();
                }
                setChildrenAlpha(containerView, percent);
            }
        });
        // Dragging out of the area skips the exit animation: it pauses at once, then dismisses the
        // parent dialog or finishes the activity.
        photoView.setOutOfAreaListener(new PhotoView.OnOutOfAreaListener() {
            @Override
            public void onOutOfArea() {
                onHide();
                if (parentDialog == null) {
                    activity.finish();
                } else {
                    parentDialog.dismiss();
                }
            }
        });
    }

    /**
     * The dismiss waits for the exit animation to end, and pausing comes first so model and view
     * stop before the dialog goes.
     */
    public void exitPreview(final PreviewDialog dialog) {
        photoView.startExitTransition(new ExitAnimation.OnExitListener() {
            @Override
            public void onExitEnd() {
                onHide();
                dialog.dismiss();
            }
        });
    }

    /**
     * Set on the first enter-transition frame so showOverlay runs once, not on every alpha step.
     */
    private boolean overlayToggled = false;

    /**
     * Changes only the direct children of view and leaves any PhotoView child's alpha as it is.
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


    /**
     * Returns the list item at the model's index, so it needs a list to have been loaded.
     */
    public Media getCurrentMedia() {
        return mediaList.get(previewModel.getCurrentIndex());
    }

    /**
     * A null list is ignored, and an empty one closes the preview in the same way as dragging out.
     * Otherwise the index is clamped into range before the list is set; with three items, 7
     * becomes 2 and -1 becomes 0. The view is reset before it takes the model's index so it starts
     * from the new page.
     */
    public void showMediaList(List<Media> medias, int index) {
        if (medias != null) {
            if (medias.size() == 0) {
                if (parentDialog == null) {
                    activity.finish();
                } else {
                    parentDialog.dismiss();
                }
            } else {
                currentIndex = NumberUtils.clamp(index, 0, medias.size() - 1);
                mediaList.setItems(medias);
                previewModel.setCurrentIndex(currentIndex, true);
                photoView.reset();
                photoView.setCurrentIndex(previewModel.getCurrentIndex());
                updateTitle();
            }
        }
    }

    /**
     * Finds mediaId by a linear scan and takes the first match. With no match, currentIndex keeps
     * its previous value, so on a first call it is -1 and showMediaList clamps it to 0.
     */
    public void selectMedia(List<Media> medias, MediaId mediaId) {
        for (int i = 0; i < medias.size(); i++) {
            if (medias.get(i).getMediaId().equals(mediaId)) {
                currentIndex = i;
                break;
            }
        }
        showMediaList(medias, currentIndex);
    }

    @Override
    public void onShow() {
        // Model and view are resumed, paused and released together so they stay in the same state.
        previewModel.resume();
        photoView.resume();
    }

    @Override
    public void onHide() {
        previewModel.pause();
        photoView.pause();
    }

    @Override
    public void onRelease() {
        previewModel.release();
        photoView.release();
    }

    private void initPreviewModel() {
        // The shared preview thread pool is looked up by key and given to both the controller and
        // the PhotoView.
        ThreadPool threadPool = ((AppComponent) ServiceLocator.getInstance().get("preview_thread_pool_spirit")).getThreadPool();
        previewModel = new PreviewController(threadPool, photoView);
        previewModel.setMediaList(mediaList);
        photoView.setModel(previewModel);
        photoView.setThreadPoolAndInitOriginalScene(threadPool);
        photoView.setListener(new PhotoView.PhotoViewListener() {
            @Override
            public void onStateChanged(boolean state) {
            }

            @Override
            public void onGestureStart() {

            }

            @Override
            public void onCurrentChanged() {
                // The title is updated first, then currentIndex is taken from the model.
                updateTitle();
                currentIndex = previewModel.getCurrentIndex();
            }

            @Override
            public void onGestureEnd() {

            }

            @Override
            public void onOrientationChanged(boolean landscape) {

            }

            @Override
            public void onMeasured(boolean firstMeasure) {

            }

            @Override
            public void onSwipe(int from, int to) {

            }

            // A tap toggles the overlay, and showing or hiding it also switches full-screen mode.
            @Override
            public void onTap(int from, int to) {
                if (photoToolOverlay.isShowing()) {
                    hideOverlay();
                } else {
                    showOverlay();
                }
            }

            @Override
            public void onEdgeReached(boolean firstItem) {

            }
        });
        photoView.setOnClickMovieAction(new PhotoView.MovieClickListener() {
            @Override
            public void onMovieClick(int index) {
                // Only "video" items go to the movie launcher.
                if (mediaList.get(index).type.equals("video")) {
                    MovieLauncher.play(context, mediaList.get(index));
                }
            }
        });
    }

    private void showMediaInfo() {
        int index = previewModel.getCurrentIndex();
        Media media = mediaList.get(index);
        // Opens the info dialog for the item at the model's current index.
        new MediaInfoDialog(context, media).show();
    }

    /**
     * Leaving full screen and showing the overlay happen together, and only while it is hidden, so
     * repeated calls do nothing.
     */
    private void showOverlay() {
        if (!photoToolOverlay.isShowing()) {
            previewModel.setFullScreen(false);
            photoToolOverlay.show();
        }
    }

    /**
     * Entering full screen and hiding the overlay happen together, and only while it is showing.
     */
    private void hideOverlay() {
        if (photoToolOverlay.isShowing()) {
            previewModel.setFullScreen(true);
            photoToolOverlay.hide();
        }
    }

    /**
     * The selection is always a one-element list of the current item, so delete and share act on
     * that item only.
     */
    private List<Media> getSelectedList() {
        return CollectionUtils.asList(new Media[]{mediaList.get(previewModel.getCurrentIndex())});
    }

    /**
     * In selection mode, editToolbar shows the selected count, or a prompt when the count is zero.
     * Otherwise toolbar shows the current item's capture time, and the edit button is hidden for
     * "video" items and shown for all others. A negative index or a missing item leaves both as
     * they are.
     */
    private void updateTitle() {
          if (previewModel.isSelectionMode()) {
            int count = mediaList.getSelectedCount();
            if (count > 0) {
                editToolbar.setTitle(context.getString(R.string.select_count, count));
            } else {
                editToolbar.setTitle(context.getString(R.string.select_photo));
            }
        } else {
            int pIndex = previewModel.getCurrentIndex();
            if (pIndex >= 0) {
                Media media = mediaList.get(pIndex);
                if (media != null) {
                    toolbar.setTitle(DateFormatter.formatDateTime(context, media.takenAt));
                    if ("video".equals(media.type)) {
                        editor.setVisibility(View.GONE);
                    } else {
                        editor.setVisibility(View.VISIBLE);
                    }
                }


            }
        }
    }

    private void showShareMenu() {
        // Builds the share dialog on the screen's context and shows it at once.
        ShareDialog shareDialog = new ShareDialog(this.context);
        shareDialog.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each of the six menu ids maps to a ShareTarget: five name a share channel and
                // the last is a general target. The pair of target and a fresh list of the current
                // item goes to shareSubject. Any other id sends nothing but is still consumed.
                ShareTarget target;
                List<Media> items = new ArrayList<>();
                items.addAll(getSelectedList());
                switch (item.getItemId()) {

                    case R.id.action_share_to_weixin_friend:
                        target = ShareTarget.of(ShareChannel.WECHAT_FRIEND);
                        shareSubject.a(Pair.create(target, items));
                        break;
                    case R.id.action_share_to_weixin_pyq:
                        target = ShareTarget.of(ShareChannel.WECHAT_MOMENTS);
                        shareSubject.a(Pair.create(target, items));
                        break;
                    case R.id.action_share_to_qq_friend:
                        target = ShareTarget.of(ShareChannel.QQ_FRIEND);
                        shareSubject.a(Pair.create(target, items));
                        break;
                    case R.id.action_share_to_qzone:
                        target = ShareTarget.of(ShareChannel.QZONE);
                        shareSubject.a(Pair.create(target, items));
                        break;
                    case R.id.action_share_to_weibo:
                        target = ShareTarget.of(ShareChannel.WEIBO);
                        shareSubject.a(Pair.create(target, items));
                        break;
                    case R.id.action_share_to_more_app:
                        target = ShareTarget.more();
                        shareSubject.a(Pair.create(target, items));
                        break;
                }
                return true;
            }
        });
        shareDialog.show();
    }
}
