/*
 * Drives a full-screen media preview that runs either in an activity or, when a PreviewDialog is
 * given, inside that dialog. The constructor binds views, then setupListeners builds the MediaList
 * and, through setupPhotoView, a PreviewController that shares that list with the PhotoView. Every
 * later lookup of the current item reads the controller's index into that list. Callers load
 * content with showItems or showItemsAt and forward lifecycle calls to onResume, onPause and
 * onDestroy. Delete and share choices are not carried out here but handed to deleteSubject and
 * shareSubject as lists holding the current item.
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
import lorriren.common.MediaEditor;
import lorriren.common.MovieLauncher;
import lorriren.common.ShareChannel;
import lorriren.guest.dialog.GuestInfoDialog;
import lorriren.model.data.Media;
import lorriren.model.data.MediaId;
import lorriren.presentation.ServiceLocator;
import lorriren.DateFormatter;
import lorriren.presentation.share.ShareTarget;
import lorriren.preview.MediaList;
import lorriren.preview.cview.PhotoView;
import lorriren.preview.model.PreviewController;
import lorriren.preview.transition.PhotoTransition;
import lorriren.preview.util.ThreadPool;
import lorriren.ui.component.AppComponent;
import lorriren.ui.dialog.PreviewDialog;
import lorriren.ui.dialog.ShareDialog;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.PhotoToolOverlay;

import java.util.ArrayList;
import java.util.List;

import solid.util.CollectionUtils;
import solid.util.NumberUtils;
import solid.util.ScreenUtils;

public final class GuestDirPreviewScreen extends BasePreviewScreen {

    @Bind(R.id.toolbar_hider_layout)
    PhotoToolOverlay photoToolOverlay;

    @Bind(R.id.preview)
    PhotoView photoView;

    /**
     * Created in setupListeners before setupPhotoView runs, because the controller is handed this
     * same instance there.
     */
    private MediaList<Media> photoAdapter;
    private PreviewController photoPresenter;

    @Bind(R.id.toolbar)
    ExToolbar toolbar;
    @Bind(R.id.edit_toolbar)
    ExToolbar editToolbar;
    /**
     * A share choice is passed to this subject's a method as a pair of the chosen ShareTarget and
     * a one-element list holding the current item.
     */
    public rx.subjects.PublishSubject<Pair<ShareTarget, List<Media>>> shareSubject = rx.subjects.PublishSubject.h();
    /**
     * A delete tap passes a one-element list holding the current item to this subject's a method;
     * no deletion happens in this class.
     */
    public rx.subjects.PublishSubject<List<Media>> deleteSubject = rx.subjects.PublishSubject.h();
    /**
     * Stays -1 until items are shown. showItemsAt overwrites it only on a match, so an entry that
     * is not found falls back to whatever value it held before.
     */
    public int currentIndex = -1;

    @Bind(R.id.recycle_btn)
    ImageView deleteBtn;
    @Bind(R.id.edit_btn)
    ImageView editor;
    @Bind(R.id.share_btn)
    ImageView shareButton;
    /**
     * Lets the exit alpha listener show the overlay on its first callback only; nothing in this
     * class sets it back to false.
     */
    private boolean toolOverlayShown = false;
    private final Activity activity;
    private final Context context;
    private final PreviewDialog dialog;
    private View rootView;
    private PhotoView.TransitionInfo transition;

    public GuestDirPreviewScreen(Activity activity, PreviewDialog dialog, MediaId smartAlbumId, View rootView,
                                 PhotoView.TransitionInfo transition) {
        this.activity = activity;
        // The context comes from rootView rather than the activity, and it is used for colors,
        // dialogs and movie launches.
        this.context = rootView.getContext();
        this.dialog = dialog;
        this.rootView = rootView;
        this.transition = transition;
        // Binding must run first, because the toolbars and buttons used on the next lines and in
        // setupListeners are null until ButterKnife fills them.
        ButterKnife.bind(this, rootView);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.inflateMenu(R.menu.dir_preview);
        setupListeners();
    }

    private void setupListeners() {
        photoAdapter = new MediaList<>(this.activity.getContentResolver());
        setupPhotoView();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a dialog the screen lives in an activity. With one, the exit listener is
                // registered and the dialog is dismissed.
                if (dialog == null) {
                    activity.onBackPressed();
                } else {
                    setOnPhotoDismiss(dialog);
                    dialog.dismiss();
                }
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_info) {
                    showInfoDialog();
                }
                return true;
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current item is copied into a new ArrayList before it is passed out, so each
                // tap sends its own list.
                List<Media> media = new ArrayList<>();
                media.addAll(getCurrentItemList());
                deleteSubject.a(media);
            }
        });
        editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaEditor.edit(activity, getCurrentItem());
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareMenu();
            }
        });

        editToolbar.setNavigationIcon(R.drawable.close_titlebar);
        // A click on the overlay only hides it; showing it again goes through a photo tap or the
        // exit transition.
        subscribe(photoToolOverlay.clicks(), new rx.functions.Action1<Object>() {
            @Override
            public void call(Object o) {
                hideToolOverlay();
            }
        });
        photoToolOverlay.setBottomBarEnable(true);
        editToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        photoView.setEnterAlphaListener(transition, new PhotoView.AlphaListener() {
            @Override
            public void onAlphaChanged(float alphaValue) {
                setChildrenAlpha(rootView, alphaValue);
            }
        });
        // The chrome starts fully transparent, so only the photo is visible until the enter
        // listener raises the alpha during the transition.
        setChildrenAlpha(rootView, 0.0f);

        photoView.setExitAlphaListener(transition, new PhotoView.AlphaListener() {
            @Override
            public void onAlphaChanged(float alphaValue) {
                if (!toolOverlayShown) {
                    toolOverlayShown = true;
                    showToolOverlay();
                }
                setChildrenAlpha(rootView, alphaValue);
            }
        });
        photoView.setOutOfAreaListener(new PhotoView.OnOutOfAreaListener() {
            @Override
            public void onOutOfArea() {
                // The screen is paused before it closes, the same order that setOnPhotoDismiss
                // uses.
                GuestDirPreviewScreen.this.onPause();
                if (dialog == null) {
                    activity.finish();
                } else {
                    dialog.dismiss();
                }
            }
        });
        toolbar.setBackgroundColor(ScreenUtils.getColor(context, R.color.material_black));
        toolbar.setTitleTextColor(ScreenUtils.getColor(context, R.color.font6));
    }

    /**
     * set children alpha exclude PhotoView, for enter/exit transition
     */
    private void setChildrenAlpha(View view, float alphaValue) {
        // A root that is not a ViewGroup is left unchanged. Only its direct children are faded,
        // and any direct PhotoView child is skipped so the image keeps its own alpha.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (!(viewGroup.getChildAt(i) instanceof PhotoView)) {
                    viewGroup.getChildAt(i).setAlpha(alphaValue);
                }
            }
        }
    }

    public void setOnPhotoDismiss(final PreviewDialog dialog) {
        // This replaces any earlier exit listener on the photo view. When the exit runs, the
        // screen pauses and then the given dialog is dismissed.
        photoView.setOnExitListener(new PhotoTransition.OnExitListener() {

            @Override
            public void onExit() {
                GuestDirPreviewScreen.this.onPause();
                dialog.dismiss();
            }
        });
    }

    public Media getCurrentItem() {
        // Reads the controller's index rather than currentIndex, so the result follows the page
        // actually shown.
        return photoAdapter.get(photoPresenter.getCurrentIndex());
    }

    public void showItems(List<Media> items, int index) {
        // A null list is ignored, while an empty list closes the screen by finishing the activity
        // or dismissing the dialog.
        if (items == null) {
            return ;
        }
        if (items.size() == 0) {
            if(dialog == null){
                activity.finish();
            } else {
                dialog.dismiss();
            }
        } else {
            // The index is passed to NumberUtils.clamp with 0 and size minus 1 as bounds; with
            // five items and a leftover index of -1, the call gets -1, 0 and 4.
            currentIndex = NumberUtils.clamp(index, 0, items.size() - 1);
            photoAdapter.set(items);
            // The adapter must hold the new items before the controller index is set. The view is
            // then reset and positioned from the controller, and the toolbar is refreshed last so
            // the title matches the shown item.
            photoPresenter.setCurrentIndex(currentIndex, true);
            photoView.reset();
            photoView.setCurrentPosition(photoPresenter.getCurrentIndex());
            refreshToolbar();
        }
    }

    public void showItemsAt(List<Media> items, MediaId entryId) {
        // The first item whose id equals entryId wins. With no match, the loop leaves currentIndex
        // as it was.
        for (int i = 0; i < items.size(); i++) {
            Media media = items.get(i);
            if(media.id().equals(entryId)){
                currentIndex = i;
                break;
            }
        }
        showItems(items, currentIndex);
    }

    @Override
    public void onResume() {
        photoPresenter.resume();
        photoView.resume();
    }

    @Override
    public void onPause() {
        photoPresenter.pause();
        photoView.pause();
    }

    @Override
    public void onDestroy() {
        photoPresenter.destroy();
        photoView.destroy();
    }

    private void setupPhotoView() {
        // A single thread pool is taken from the service locator and handed to both the controller
        // and the photo view.
        ThreadPool threadPool = ((AppComponent) ServiceLocator.getInstance().getService("preview_thread_pool_spirit"))
                .threadPool();
        photoPresenter = new PreviewController(threadPool, this.photoView);
        photoPresenter.setMediaList(photoAdapter);
        // The controller was built with this view and the view now takes the controller as its
        // model, so the two refer to each other.
        photoView.setModel(photoPresenter);
        photoView.setThreadPoolAndInitOriginalScene(threadPool);
        photoView.setListener(new PhotoView.PhotoViewListener() {
            @Override
            public void onScaleChanged(int level, int subLevel) {
            }

            @Override
            public void onPhotoClick(int index, int subIndex) {
                // Each tap on the photo toggles the tool overlay.
                if(photoToolOverlay.isOverlayShown()){
                    hideToolOverlay();
                } else {
                    showToolOverlay();
                }
            }

            @Override
            public void onLoadChanged(boolean isLoading) {
            }

            @Override
            public void onPageStart() {
            }

            @Override
            public void onPageChanged() {
                refreshToolbar();
                // refreshToolbar reads the controller directly, so updating the field after it
                // does not affect the title.
                currentIndex = photoPresenter.getCurrentIndex();
            }

            @Override
            public void onPageEnd() {
            }

            @Override
            public void onZoomChanged(boolean zoomOut) {
            }

            @Override
            public void onDragChanged(boolean isDragging) {
            }

            @Override
            public void onFlingChanged(boolean isFlinging) {
            }
        });
        photoView.setOnClickMovieAction(new PhotoView.MovieClickListener() {
            @Override
            public void onMovieClick(int index) {
                Media item = photoAdapter.get(index);
                // Only items whose type is "video" start playback; for any other item the tap does
                // nothing.
                if(item.type.equals("video")) {
                    MovieLauncher.launch(context, photoAdapter.get(index));
                }
            }
        });
    }

    private void showInfoDialog() {
        // The info dialog is built for the item at the controller's current index and shown
        // immediately.
        int index = photoPresenter.getCurrentIndex();
        Media item = photoAdapter.get(index);
        GuestInfoDialog infoDialog = new GuestInfoDialog(context, item);
        infoDialog.show();
    }


    private void showToolOverlay() {
        // Both overlay helpers check the overlay's current state first, so repeated calls do not
        // show or hide it twice.
        if (!photoToolOverlay.isOverlayShown()) {
            photoToolOverlay.show();
        }
    }

    private void hideToolOverlay() {
        if (photoToolOverlay.isOverlayShown()) {
            photoToolOverlay.hide();
        }
    }

    private List<Media> getCurrentItemList() {
        // The result always holds exactly one item, the one at the controller's current index.
        return CollectionUtils.asList(new Media[]{photoAdapter.get(photoPresenter.getCurrentIndex())});
    }

    private void refreshToolbar() {
        int index = photoPresenter.getCurrentIndex();
        // A negative index or a null item leaves the title and the editor button unchanged.
        if (index >= 0) {
            Media item = photoAdapter.get(index);
            if (item != null) {
                toolbar.setTitle(DateFormatter.format(context, item.dateTaken));
                // Editing is offered for everything except items typed "video", for which the edit
                // button is removed from the layout.
                if("video".equals(item.type)){
                    editor.setVisibility(View.GONE);
                } else {
                    editor.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void showShareMenu() {
        ShareDialog shareDialog = new ShareDialog(context);
        shareDialog.setOnItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // A new list of the current item is built on each menu click, so it reflects the
                // page shown at that moment rather than when the dialog opened.
                List<Media> mediaList = new ArrayList<>();
                mediaList.addAll(getCurrentItemList());
                // Each known menu id is mapped to its ShareTarget, and the last entry uses
                // ShareTarget.moreApp. Any other id sends nothing, but the click is still reported
                // as handled.
                switch (menuItem.getItemId()) {
                    case R.id.action_share_to_weixin_friend:
                        shareSubject.a(Pair.a(ShareTarget.of(ShareChannel.WEIXIN_FRIEND), mediaList));
                        break;
                    case R.id.action_share_to_weixin_pyq:
                        shareSubject.a(Pair.a(ShareTarget.of(ShareChannel.WEIXIN_PYQ), mediaList));
                        break;
                    case R.id.action_share_to_qq_friend:
                        shareSubject.a(Pair.a(ShareTarget.of(ShareChannel.QQ_FRIEND), mediaList));
                        break;
                    case R.id.action_share_to_qzone:
                        shareSubject.a(Pair.a(ShareTarget.of(ShareChannel.QZONE), mediaList));
                        break;
                    case R.id.action_share_to_weibo:
                        shareSubject.a(Pair.a(ShareTarget.of(ShareChannel.WEIBO), mediaList));
                        break;
                    case R.id.action_share_to_more_app:
                        shareSubject.a(Pair.a(ShareTarget.moreApp(), mediaList));
                        break;
                }
                return true;
            }
        });
        shareDialog.show();
    }
}
