/*
 * Shows a swipeable preview of a media list. A PhotoView draws the pages, a PreviewController
 * tracks the current index, and both read the same MediaList. The constructor binds the views and
 * wires all listeners. setItems then loads the data and showItem jumps to a page. Page changes
 * refresh the toolbar title and the edit button and update currentPosition. Taps on a photo toggle
 * the toolbar overlay. The share menu sends the chosen target and the current item on
 * shareSubject. pause, resume and stop are passed on to both controller and view.
 */
package lorriren.ui.dialog.preview;

import android.app.Activity;
import android.content.Context;
import androidx.core.util.Pair;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.data.Media;
import lorriren.presentation.ServiceLocator;
import lorriren.DateFormatter;
import lorriren.ui.data.ShareTarget;
import lorriren.preview.MediaList;
import lorriren.preview.model.PreviewController;
import lorriren.preview.cview.PhotoView;
import lorriren.ThreadPool;
import lorriren.ui.bean.PreviewThreadPoolHolder;
import lorriren.ui.feature.preview.GuestPreviewDialog;
import lorriren.ui.dialog.ShareMediaDialog;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.PhotoToolOverlay;
import lorriren.util.MediaPlayUtils;
import lorriren.util.NavUtils;
import lorriren.util.ShareUtils;
import solid.util.CollectionUtils;
import solid.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public final class GuestPreviewScreen extends BasePreviewScreen {
    @Bind(R.id.toolbar_hider_layout)
    PhotoToolOverlay photoToolOverlay;
    @Bind(R.id.preview)
    PhotoView photoView;
    @Bind(R.id.toolbar)
    ExToolbar toolbar;
    @Bind(R.id.edit_toolbar)
    ExToolbar editToolbar;
    @Bind(R.id.edit_btn)
    ImageView editor;
    @Bind(R.id.share_btn)
    ImageView shareButton;
    @Bind(R.id.recycle_btn)
    ImageView deleteBtn;

    private final Context context;

    private final Activity activity;
    private final GuestPreviewDialog dialog;

    private PreviewController previewController;
    private MediaList<Media> dataSource;

    /**
     * Each share menu choice emits a pair: the chosen target and a one-element list holding the
     * media shown at that moment.
     */
    public rx.subjects.PublishSubject<Pair<ShareTarget, List<Media>>> shareSubject = rx.subjects.PublishSubject.create();

    /**
     * Stays -1 until setItems, showItem or a page change assigns it.
     */
    public int currentPosition = -1;

    /**
     * The views must be bound before anything touches toolbar or the other view fields, which is
     * why ButterKnife.bind comes first.
     */
    public GuestPreviewScreen(Activity activity, GuestPreviewDialog dialog, View view) {
        this.activity = activity;
        this.context = view.getContext();
        this.dialog = dialog;
        ButterKnife.bind(this, view);

        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        setupListeners();
    }

    private void setupListeners() {
        // Must be created before setupPhotoView, which hands this same list to the controller.
        // Otherwise the controller would be given null.
        dataSource = new MediaList<>(activity.getContentResolver());

        setupPhotoView();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a dialog the screen is closed through the activity's back handling. With
                // one, only the dialog is dismissed.
                if (dialog == null) {
                    activity.onBackPressed();
                } else {
                    dialog.dismiss();
                }
            }
        });

        editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavUtils.gotoEditor(activity, getCurrentItem());
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareMenu();
            }
        });

        // The delete button is hidden, and nothing here gives it a click listener.
        deleteBtn.setVisibility(View.GONE);

        editToolbar.setNavigationIcon(R.drawable.close_titlebar);
        // Any event passed to this action hides the top toolbar, whatever the event object is.
        subscribe(photoToolOverlay.getEventObservable(), new rx.functions.Action1<Object>() {
            @Override
            public void call(Object o) {
                hideToolbar();
            }
        });
        photoToolOverlay.setBottomBarEnable(true);
        editToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // intentionally does nothing
            }
        });
    }

    /**
     * Reads the index from the controller, not from currentPosition, so it matches the page the
     * view is actually showing.
     */
    public Media getCurrentItem() {
        return dataSource.get(previewController.getCurrentIndex());
    }

    /**
     * A null list changes nothing except resetting currentPosition to 0. An empty list only
     * dismisses the dialog, if there is one.
     */
    public void setItems(List<Media> items) {
        currentPosition = 0;
        if (items != null) {
            if (items.size() == 0) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else {
                // Since currentPosition was just set to 0, this always gives 0. For example, with
                // 5 items it is clamp(0, 0, 4) = 0, so a new list always opens on its first item.
                currentPosition = NumberUtils.clamp(currentPosition, 0, items.size() - 1);
                // The data has to be in place before the controller moves, the title is read and
                // the view reloads from it.
                dataSource.setItems(items);
                previewController.setCurrentIndex(currentPosition, true);
                updateToolbarTitle();
                photoView.reload();
                photoView.jumpTo(previewController.getCurrentIndex());
            }
        }
    }

    /** Moves to the listed media at position. */
    public void showItem(int position) {
        // The position is passed through unchecked. The view jumps to whatever index the
        // controller ends up holding after setCurrentIndex.
        currentPosition = position;
        previewController.setCurrentIndex(position, true);
        photoView.jumpTo(previewController.getCurrentIndex());
        updateToolbarTitle();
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

    /**
     * The controller is destroyed and the view released, not just paused.
     */
    @Override
    public void onStop() {
        previewController.destroy();
        photoView.release();
    }

    private void setupPhotoView() {
        // The controller and the view share one thread pool, fetched from the service locator
        // under that key.
        ThreadPool threadPool = ((PreviewThreadPoolHolder) ServiceLocator
                .getInstance().getService("preview_thread_pool_spirit")).getThreadPool();
        previewController = new PreviewController(threadPool, photoView);
        previewController.setMediaList(dataSource);
        photoView.setModel(previewController);
        photoView.setThreadPoolAndInitOriginalScene(threadPool);
        photoView.setListener(new PhotoView.PhotoViewListener() {
            @Override
            public void onPageChanged() {
                updateToolbarTitle();
                currentPosition = previewController.getCurrentIndex();
            }

            public void onScrollStarted() {
            }

            public void onScrollFinished() {
            }

            public void onDisallowInterceptTouchEvent(boolean requestDisallowInterceptTouchEvent) {
            }

            public void onGestureStart(int gestureAction, int gestureDirectForReturn) {
            }

            @Override
            public void onPhotoClick(int gestureAction, int gestureDirectForReturn) {
                // A tap hides the overlay when its top bar is visible and shows it otherwise.
                Boolean show = photoToolOverlay.isTopBarVisible();
                if (show) {
                    hideToolbar();
                } else {
                    showToolbar();
                }
            }

            public void onZoomStateChanged(boolean requestDisallowInterceptTouchEvent) {
            }

            public void onFlingStateChanged(boolean requestDisallowInterceptTouchEvent) {
            }

            public void onTransitionStateChanged(boolean requestDisallowInterceptTouchEvent) {
            }
        });
        photoView.setOnClickMovieAction(new PhotoView.MovieClickListener() {
            @Override
            public void onMovieClick(int position) {
                // Taps on a page of a media item that is not a video are ignored.
                Media handleItem = dataSource.get(position);
                if (handleItem.isVideo()) {
                    MediaPlayUtils.playMedia(context, dataSource.get(position));
                }
            }
        });
    }

    /**
     * The visibility checks here and in hideToolbar mean show and hide are only called when the
     * state actually changes.
     */
    private void showToolbar() {
        if (!photoToolOverlay.isTopBarVisible()) {
            photoToolOverlay.show();
        }
    }

    private void hideToolbar() {
        if (photoToolOverlay.isTopBarVisible()) {
            photoToolOverlay.hide();
        }
    }

    /**
     * Wraps just the current item, so every share target gets a list of exactly one media.
     */
    private List<Media> getCurrentAsList() {
        return CollectionUtils.toList(
                new Media[]{dataSource.get(previewController.getCurrentIndex())}
        );
    }

    private void updateToolbarTitle() {
        int currentIndex = previewController.getCurrentIndex();
        // A negative index or a missing media item leaves the title and the edit button unchanged.
        if (currentIndex >= 0) {
            final Media media = dataSource.get(currentIndex);
            if (media != null) {
                toolbar.setTitle(DateFormatter.formatDate(context, media.generatedAt));

                // Videos get no edit button. Any other media shows it again, so moving from a
                // video back to a photo restores it.
                if (media.isVideo()) {
                    editor.setVisibility(View.GONE);
                } else {
                    editor.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void showShareMenu() {
        ShareMediaDialog shareDialog = new ShareMediaDialog(context);
        shareDialog.inflateMenu(R.menu.share_media_actions);
        shareDialog.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A new list is built for each click, so the lists emitted for separate shares are
                // separate objects.
                List<Media> shareList = new ArrayList<>();
                shareList.addAll(getCurrentAsList());

                switch (item.getItemId()) {
                    case R.id.action_share_to_weixin_friend:
                        shareSubject.onNext(Pair.create(
                                ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIXIN_FRIEND_INTENT),
                                shareList
                        ));
                        break;
                    case R.id.action_share_to_weixin_pyq:
                        shareSubject.onNext(Pair.create(
                                ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIXIN_PYQ_INTENT),
                                shareList
                        ));
                        break;
                    case R.id.action_share_to_qq_friend:
                        shareSubject.onNext(Pair.create(
                                ShareTarget.ofIntent(ShareUtils.SHARE_TO_QQ_FRIEND_INTENT),
                                shareList
                        ));
                        break;
                    case R.id.action_share_to_weibo:
                        shareSubject.onNext(Pair.create(
                                ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIBO_INTENT),
                                shareList
                        ));
                        break;
                    case R.id.action_share_to_app:
                        shareSubject.onNext(Pair.create(
                                ShareTarget.ofApp(),
                                shareList
                        ));
                        break;
                }
                // The click counts as handled even for an item id that no case matches, which
                // emits nothing.
                return true;
            }
        });

        shareDialog.show();
    }
}
