/*
 * Drives a media preview: a swipeable photo view backed by a model and a media list source, with
 * toolbar, edit and share controls, an overlay toggled by taps, and deletion hidden. A list
 * arrives through one of the showMediaList methods, which clamp a start index, load the source,
 * move the model and the view there, and refresh the title. Photo-change callbacks keep
 * currentIndex in step with the model and log flips. Share publishes the current item on
 * mediaSubject for its subscriber to handle. When host is set, back and empty lists dismiss the
 * dialog; otherwise back goes to the activity.
 */
package lorriren.ui.feature.preview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.preview.cview.PhotoView;
import lorriren.preview.model.PreviewModel;
import lorriren.preview.thread.PreviewThreadPool;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.common.media.MediaIds;
import lorriren.presentation.format.TimeFormatter;
import lorriren.ui.base.DialogHost;
import lorriren.ui.bean.PreviewThreadPoolHolder;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.PhotoToolOverlay;
import lorriren.Navigator;
import lorriren.util.VideoPlayer;
import lorriren.util.analytics.Analytics2;
import lorriren.util.analytics.event.AnalyticsEvent;

import solid.f.CollectionUtils;
import solid.f.MathUtils;

import java.util.List;

public final class GuestPreviewScreen extends AbsPreviewScreen {
    private final DialogHost host; // null indicates not in dialog mode
    private final Context context;
    private final Activity activity;

    @BindView(R.id.edit_toolbar)
    ExToolbar editToolbar;

    @BindView(R.id.toolbar)
    ExToolbar toolbar;

    @BindView(R.id.edit_btn)
    ImageView editor;

    @BindView(R.id.share_btn)
    ImageView shareButton;

    @BindView(R.id.recycle_btn)
    ImageView deleteBtn;

    @BindView(R.id.toolbar_hider_layout)
    PhotoToolOverlay photoToolOverlay;

    /**
     * Share emits a one-item list here. A PublishSubject delivers only to subscribers that are
     * present at the moment of emission.
     */
    public rx.subjects.PublishSubject<List<Media>> mediaSubject = rx.subjects.PublishSubject.create();


    /**
     * -1 means nothing has been shown yet; onPhotoChanged uses that to skip logging a flip on the
     * first change.
     */
    public int currentIndex = -1;

    public GuestPreviewScreen(Activity activity, DialogHost host, View view, PreviewModel model) {
        this.activity = activity;
        this.context = view.getContext();
        this.host = host;
        // model must be set before setupViews, because initPhotoView wires it to photoView.
        this.model = model;
        ButterKnife.bind(this, view);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        setupViews();
    }

    private void setupViews() {
        // The source must exist before initPhotoView, which hands it to the model as its data
        // source.
        mediaStore = new MediaListSource<>(activity.getContentResolver());

        initPhotoView();

        toolbar.setNavigationOnClickListener(this::onBackClick);

        editor.setOnClickListener(this::onEditClick);

        shareButton.setOnClickListener(this::onShareClick);
        deleteBtn.setVisibility(View.GONE);

        editToolbar.setNavigationIcon(R.drawable.close_titlebar);
        // Any event from the overlay hides it.
        subscribe(photoToolOverlay.getEvents(), this::onSignal);
        photoToolOverlay.setBottomBarEnable(true);

        editToolbar.setNavigationOnClickListener(v -> {
        });
    }

    void onBackClick(View v) {
        // Outside dialog mode back goes to the activity; in dialog mode only the dialog closes.
        if (host == null) activity.onBackPressed();
        else host.dismiss();
    }

    void onEditClick(View v) {
        Media media = currentMedia();
        Analytics2.logEvent("clickEdit", MediaIds.getMediaId(media), "media");
        // The editor gets both the activity and host, so it can open from either mode.
        Navigator.openEditor(activity, host, media, getEditorParams(media), null);
    }

    void onShareClick(View v) {
        shareCurrentMedia();
    }

    void onSignal(Object signal) {
        hideToolOverlay();
    }

    public boolean isToolOverlayShowing() {
        return photoToolOverlay.isShowing();
    }

    public void setOverlayVisible(boolean visible) {
        photoToolOverlay.setVisible(visible);
    }

    public int getBackgroundColor() {
        return photoView.getBackgroundPaintColor();
    }

    @Override
    public Media currentMedia() {
        // Uses the model's index rather than currentIndex, which can lag until onPhotoChanged
        // runs.
        return mediaStore.get(model.getCurrentIndex());
    }

    public void showMediaList(List<Media> list) {
        // This variant always starts at 0, which the clamp leaves as 0 for any non-empty list. A
        // null list does nothing, and an empty one dismisses only in dialog mode; in both cases
        // the shown list stays as it was.
        currentIndex = 0;
        if (list != null) {
            if (list.size() == 0) {
                if (host != null) {
                    host.dismiss();
                }
            } else {
                currentIndex = MathUtils.clamp(currentIndex, 0, list.size() - 1);
                // The list is set before the model moves, so the index is resolved against the new
                // list; reset clears the view before jumpTo.
                mediaStore.setList(list);
                model.setCurrentIndex(currentIndex, true);
                photoView.reset();
                photoView.jumpTo(model.getCurrentIndex());
                updateTitleAndEditor();
            }
        }
    }

    public void showMediaListAt(List<Media> list, int mediaIndex) {
        if (list != null) {
            if (list.size() == 0) {
                if (host != null) {
                    host.dismiss();
                }
            } else {
                // Out-of-range indexes are clamped, e.g. 7 on a 3-item list becomes 2 and -1
                // becomes 0.
                currentIndex = MathUtils.clamp(mediaIndex, 0, list.size() - 1);
                mediaStore.setList(list);
                model.setCurrentIndex(currentIndex, true);
                photoView.reset();
                photoView.jumpTo(model.getCurrentIndex());
                updateTitleAndEditor();
            }
        }
    }

    public void showMediaListAtKey(List<Media> list, MediaKey key) {
        if (list != null) {
            // The first item whose key equals key wins. If none matches, currentIndex keeps its
            // previous value, and its initial -1 clamps to 0.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getKey().equals(key)) {
                    currentIndex = i;
                    break;
                }
            }
            showMediaListAt(list, currentIndex);
        } else {
            // 异常容错
            if (host != null) {
                host.dismiss();
            }
        }
    }

    @Override
    public void onResume() {
        // Page timing starts and ends with resume and pause, tagged with the current media's id.
        Analytics2.pageStart(AnalyticsEvent.PREVIEW, MediaIds.getMediaId(currentMedia()), "media");
        model.resume();
        photoView.resume();
    }

    @Override
    public void onPause() {
        model.pause();
        photoView.pause();
        Analytics2.pageEnd(AnalyticsEvent.PREVIEW);
    }

    private void initPhotoView() {
        // The thread pool comes from the service locator under a fixed name, and the cast requires
        // a PreviewThreadPoolHolder to be registered there.
        PreviewThreadPool threadPool = ((PreviewThreadPoolHolder) ServiceLocator.getInstance().get("preview_thread_pool_spirit")).getThreadPool();
        model.setView(photoView);
        model.setDataSource(mediaStore);
        photoView.setModel(model);
        photoView.setThreadPoolAndInitOriginalScene(threadPool);
        photoView.setListener(new PhotoView.PhotoViewListener() {
            @Override
            public void onDown() {
            }

            @Override
            public void onPhotoChanged() {
                updateTitleAndEditor();
                // For example, from index 2 to 3 a flip is logged; from the initial -1 nothing is.
                if (currentIndex != -1 && currentIndex != model.getCurrentIndex()) {
                    Analytics2.logEvent("flip");
                }
                currentIndex = model.getCurrentIndex();
            }

            @Override
            public void onDoubleTap(int x, int y) {

            }

            @Override
            public void onSingleTap(int x, int y) {
                // A single tap toggles the overlay.
                if (photoToolOverlay.isShowing()) {
                    hideToolOverlay();
                } else {
                    showToolOverlay();
                }
            }

            @Override
            public void onDrag(boolean canContinueDrag) {

            }

            @Override
            public void onUp() {

            }

            @Override
            public void onSwipe(boolean fastSwipe) {

            }

            @Override
            public void onZoom(boolean zoomIn) {

            }

            @Override
            public void onSlide(boolean isLeftSlide) {

            }
        });

        // The movie action passes an index, which playVideoAt looks up in the source.
        photoView.setOnClickMovieAction(this::playVideoAt);
    }

    void playVideoAt(int idx) {
        Media media = mediaStore.get(idx);
        // Only videos play; for a photo the action does nothing.
        if (media.isVideo()) {
            Analytics2.logEvent("playVideo", MediaIds.getMediaId(currentMedia()));
            VideoPlayer.play(context, mediaStore.get(idx));
        }
    }

    private void showToolOverlay() {
        // The show and hide helpers check the current state first, so an extra call never repeats
        // the transition.
        if (!photoToolOverlay.isShowing()) {
            photoToolOverlay.show();
        }
    }

    private void hideToolOverlay() {
        if (photoToolOverlay.isShowing()) {
            photoToolOverlay.hide();
        }
    }

    private List<Media> currentMediaList() {
        // A one-item list of whatever the model currently points at.
        return CollectionUtils.listOf(mediaStore.get(model.getCurrentIndex()));
    }

    private void updateTitleAndEditor() {
        int index = model.getCurrentIndex();
        // A negative index or a null item leaves the title and editor as they were.
        if (index >= 0) {
            Media media = mediaStore.get(index);
            if (media != null) {
                toolbar.setTitle(TimeFormatter.formatDateTime(context, media.generatedAt));
                // Videos hide the edit button; other media show it.
                if (media.isVideo()) {
                    editor.setVisibility(View.GONE);
                } else {
                    editor.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void shareCurrentMedia() {
        Analytics2.logEvent("clickShare", MediaIds.getMediaId(currentMedia()), "media");
        mediaSubject.onNext(currentMediaList());
    }

}
