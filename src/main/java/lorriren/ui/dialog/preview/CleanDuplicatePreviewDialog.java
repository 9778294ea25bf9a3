/*
 * Shows a full-screen, translucent preview of one photo or video from a list of duplicate
 * candidates and keeps a selection set while the user moves between pages. The constructor
 * inflates and binds the layout, builds the MediaList and PreviewController and joins them to the
 * PhotoView. It then loads the items and moves to the media it was opened on. The PhotoView
 * reports page changes back so the title and currentIndex follow it, while start, stop, back and
 * out-of-area events pause or resume model and view together. Callers read the final choice
 * through getSelection.
 */
package lorriren.ui.dialog.preview;

import android.app.Activity;
import android.app.Dialog;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.R;
import lorriren.model.data.Location;
import lorriren.model.data.Media;
import lorriren.model.data.MediaId;
import lorriren.presentation.ServiceLocator;
import lorriren.DateFormatter;
import lorriren.preview.MediaList;
import lorriren.preview.animation.ExitAnimation;
import lorriren.preview.cview.PhotoView;
import lorriren.preview.model.PreviewController;
import lorriren.preview.util.ThreadPool;
import lorriren.ui.spirit.AppComponent;
import lorriren.ui.widget.MediaInfoDialog;
import lorriren.ui.widget.PhotoToolOverlay;
import lorriren.util.MovieLauncher;

import java.util.List;
import java.util.Set;

import solid.util.NumberUtils;
import solid.util.ScreenUtils;

/**
 * Preview dialog of clean duplicate
 */
public class CleanDuplicatePreviewDialog extends Dialog {
    @Bind(R.id.toolbar_hider_layout) PhotoToolOverlay photoToolOverlay;
    @Bind(R.id.preview) PhotoView photoView;
    @Bind(R.id.edit_toolbar) Toolbar editToolbar;
    @Bind(R.id.extra_title) TextView titleView;
    @Bind(R.id.extra_subtitle) TextView subTitleView;
    @Bind(R.id.rootview) FrameLayout rootView;

    private final RequestManager callback;
    private MediaList<Media> mediaList;
    private PreviewController previewModel;
    /**
     * Position of the media the dialog opened on, or -1 until loadItems finds it; afterwards the
     * PhotoView listener keeps it equal to the model's page.
     */
    private int currentIndex = -1;
    private MediaId currentMediaId;
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    private final Activity activity;
    private PhotoView.TransitionInfo transitionInfo;
    private boolean initialized = false;

    public CleanDuplicatePreviewDialog(Activity activity, RequestManager callback,
        List<Media> mediaItems, Media media, Set<MediaId> selection, PhotoView.TransitionInfo transitionInfo) {
        super(activity, R.style.DialogTheme_Translucent);
        // Both calls must come before ButterKnife.bind, which looks views up in the content set
        // here; -1 for both sizes is MATCH_PARENT, so the window fills the screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_clean_duplicate_preview);
        getWindow().setLayout(-1, -1);

        this.activity = activity;
        this.callback = callback;
        // Set before loadItems, which searches the list for this id.
        this.currentMediaId = media.getMediaId();
        this.transitionInfo = transitionInfo;
        ButterKnife.bind(this);
        // initViews must run before loadItems, because it creates mediaList and previewModel,
        // which loadItems fills and positions.
        initViews();
        loadItems(mediaItems, selection);
    }


    /**
     * Returns the MediaList's selection, which loadItems seeds with the set passed to the
     * constructor.
     */
    public Set<MediaId> getSelection() {
        return mediaList.getSelection();
    }


    @Override
    protected void onStart() {
        // Model and view are resumed here and paused in onStop, so both follow the dialog's
        // visibility.
        super.onStart();
        previewModel.resume();
        photoView.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        previewModel.pause();
        photoView.pause();
    }

    @Override
    public void dismiss() {
        // Every close path ends here, because exitPreview and the out-of-area listener both finish
        // by calling dismiss.
        subscriptions.b();
        super.dismiss();
    }

    /**
     * Finds currentMediaId by a linear scan and stops at the first match. If nothing matches,
     * currentIndex keeps -1 and the clamp turns it into 0; in a five-item list a match at 3 stays
     * 3. An empty list finishes the whole host activity, not just the dialog.
     */
    private void loadItems(List<Media> medias, Set<MediaId> selection) {
        int index = 0;
        for (Media media : medias) {
            if (media.getMediaId().equals(currentMediaId)) {
                currentIndex = index;
                break;
            }
            index++;
        }
        if (medias != null) {
            if (medias.size() == 0) {
                activity.finish();
            } else {
                this.currentIndex = NumberUtils.clamp(currentIndex, 0, medias.size() - 1);
                // Items and selection go into the list before the model is positioned, so the page
                // shown and the title read the new data.
                mediaList.setItems(medias);
                mediaList.setSelection(selection);
                previewModel.setCurrentIndex(currentIndex, true);
                photoView.reset();
                // The view is reset and then given the model's index, which is the clamped value
                // set just above.
                photoView.setCurrentIndex(previewModel.getCurrentIndex());
                // This dialog keeps the bottom bar off and turns selection on in the model.
                photoToolOverlay.setBottomBarEnable(false);
                previewModel.setSelectionEnabled(true);
                updateTitle();
                // The listener is added after the first updateTitle, so each later list change
                // refreshes the title.
                mediaList.setOnChangeListener(new MediaList.OnChangeListener() {
                    @Override
                    public void onChanged(int pos) {
                        updateTitle();
                    }
                });
            }
        }
    }

    /**
     * Puts the current item's capture time, formatted as date and time, in titleView. The subtitle
     * shows the location parts joined with ", " only when the item has a location and that string
     * is non-empty; otherwise it is GONE and takes no space. Nothing changes when there is no
     * model, the index is negative or the list has no item there.
     */
    private void updateTitle() {
        if (previewModel != null) {
            int pIndex = previewModel.getCurrentIndex();
            if (pIndex >= 0) {
                Media media = mediaList.get(pIndex);
                if (media != null) {
                    Location location = media.getLocation();
                    titleView.setText(DateFormatter.formatDateTime(getContext(), media.takenAt));
                    if (location != null) {
                        String locationString = location.getBusinessString(", ");
                        if (!TextUtils.isEmpty(locationString)) {
                            subTitleView.setText(locationString);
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
     * Opens an info dialog for the model's current page; a null item shows nothing.
     */
    private void showMediaInfo() {
        int index = previewModel.getCurrentIndex();
        Media media = mediaList.get(index);
        if (media != null) {
            new MediaInfoDialog(getContext(), media).show();
        }
    }


    private void initViews() {
        // mediaList must exist before initPreviewModel, which hands it to the PreviewController.
        mediaList = new MediaList<>(activity.getContentResolver());
        initPreviewModel();

        editToolbar.setNavigationIcon(R.drawable.back_titlebar);
        editToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPreview(CleanDuplicatePreviewDialog.this);
            }
        });

        // Dragging the photo out of its area closes the dialog at once, with no exit transition,
        // after pausing view and model.
        photoView.setOutOfAreaListener(new PhotoView.OnOutOfAreaListener() {
            @Override
            public void onOutOfArea() {
                photoView.pause();
                previewModel.pause();
                dismiss();
            }
        });

        editToolbar.inflateMenu(R.menu.clean_duplicate_preview);
        editToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the info item is reported as handled; every other item returns false.
                boolean handled = false;
                if (item.getItemId() == R.id.action_info) {
                    showMediaInfo();
                    handled = true;
                }
                return handled;
            }
        });

        editToolbar.setBackgroundColor(ScreenUtils.getColor(getContext(), R.color.material_black));
        editToolbar.setTitleTextColor(ScreenUtils.getColor(getContext(), R.color.font6));
        // The exit transition is prepared up front so a later exitPreview can play it. Every child
        // except the PhotoView starts fully transparent and fades in with the enter transition; at
        // percent 0.5 the toolbar and overlay are half visible, while the PhotoView's own alpha is
        // left as it is.
        photoView.prepareExitTransition(transitionInfo, new PhotoView.AlphaListener() {
            @Override
            public void onAlphaChanged(float percent) {
                setChildrenAlpha(rootView, percent);
            }
        });
        setChildrenAlpha(rootView, 0.0f);
        photoView.startEnterTransition(transitionInfo, new PhotoView.AlphaListener() {
            @Override
            public void onAlphaChanged(float percent) {
                setChildrenAlpha(rootView, percent);
            }
        });
    }

    /**
     * Plays the photo's exit transition and only when it ends pauses view and model and dismisses
     * the given dialog, so the dialog stays up for the whole animation.
     */
    public void exitPreview(final Dialog dialog) {
        photoView.startExitTransition(new ExitAnimation.OnExitListener() {
            @Override
            public void onExitEnd() {
                photoView.pause();
                previewModel.pause();
                dialog.dismiss();
            }
        });
    }

    /**
     * Sets alpha on the direct children of view only and skips any PhotoView child; nested views
     * are drawn with their parent's alpha, and a view that is not a ViewGroup is left unchanged.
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

    @Override
    public void onBackPressed() {
        // Back runs the same animated exit as the toolbar arrow instead of closing at once.
        exitPreview(this);
    }

    private void initPreviewModel() {
        // The thread pool comes from the service locator under this key and is shared by the
        // controller and the PhotoView.
        ThreadPool threadPool = ((AppComponent) ServiceLocator.getInstance().get("preview_thread_pool_spirit")).getThreadPool();
        // Controller and view are linked both ways: the controller gets the view here, and the
        // view gets the controller through setModel.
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
                // The title is refreshed first, then currentIndex is copied from the model so it
                // follows the page the user moved to.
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

            @Override
            public void onTap(int from, int to) {

            }

            @Override
            public void onEdgeReached(boolean firstItem) {

            }
        });
        photoView.setOnClickMovieAction(new PhotoView.MovieClickListener() {
            @Override
            public void onMovieClick(int index) {
                // Only items whose type is "video" go to the movie launcher; taps on other items
                // do nothing here.
                if (mediaList.get(index).type.equals("video")) {
                    MovieLauncher.play(getContext(), mediaList.get(index));
                }
            }
        });
    }
}
