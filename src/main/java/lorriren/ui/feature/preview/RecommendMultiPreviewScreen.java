/*
 * Drives a single PhotoView that pages through a list of media. The constructor binds the views,
 * builds a PreviewModel from the shared preview thread pool and an adapter backed by the content
 * resolver, and wires the model into the view. After that, showMedia loads a list and jumps to a
 * clamped index. A single tap toggles the tool overlay, and the toolbar back button finishes the
 * activity. The onShow, onHide and onRelease methods forward pause, resume and release to both the
 * model and the view, so the owning activity must call them in step with its lifecycle.
 */
package lorriren.ui.feature.preview;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.data.Media;
import lorriren.preview.cview.PhotoView;
import lorriren.preview.model.PreviewModel;
import lorriren.preview.thread.ThreadPool;
import lorriren.presentation.ServiceRegistry;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.bean.PreviewThreadPoolHolder;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.PhotoToolOverlay;
import solid.util.CollectionUtils;
import solid.util.MathUtils;

import java.util.List;

public class RecommendMultiPreviewScreen extends BaseScreen {

  private final Activity activity;

  @BindView(R.id.preview) PhotoView photoView;
  @BindView(R.id.toolbar_hider_layout) PhotoToolOverlay photoToolOverlay;
  @BindView(R.id.toolbar) ExToolbar toolbar;
  private PreviewModel previewModel;

  private MediaPreviewAdapter mediaAdapter;
  /**
   * Stays -1 until showMedia has accepted a non-empty list.
   */
  private int currentPosition = -1;

  public RecommendMultiPreviewScreen(Activity activity, View rootView) {
    this.activity = activity;
    // Binding comes first, because photoView is passed to the model and configured below.
    ButterKnife.bind(this, rootView);

    mediaAdapter = new MediaPreviewAdapter<>(activity.getContentResolver());
    // The thread pool is shared through the registry under this key, not created per screen.
    PreviewThreadPoolHolder holder = (PreviewThreadPoolHolder) ServiceRegistry.getInstance()
        .get("preview_thread_pool_spirit");
    ThreadPool threadPool = holder.getThreadPool();
    if (previewModel == null) {
      previewModel = new PreviewModel(threadPool, photoView);
      previewModel.setAdapter(mediaAdapter);
    }

    photoView.setStartBackgroundPaintColor(Color.BLACK);
    photoView.setModel(previewModel);
    photoView.setThreadPoolAndInitOriginalScene(threadPool);
    // With drag-exit off, dragging the photo does not leave the preview.
    photoView.setAllowDragExit(false);

    photoView.setListener(new PhotoView.Listener() {
      @Override public void onTapDown(int x, int y) {

      }

      // A single tap switches the overlay between shown and hidden.
      @Override public void onSingleTap(int x, int y) {
        if (photoToolOverlay.isShowing()) {
          photoToolOverlay.hide();
        } else {
          photoToolOverlay.show();
        }
      }

      @Override public void onExit(boolean exit) {

      }

      @Override public void onDragStart() {

      }

      @Override public void onDragEnd() {

      }

      @Override public void onDragCancel() {

      }

      @Override public void onOverlapChanged(boolean overlap) {

      }

      @Override public void onDirtyChanged(boolean dirty) {

      }

      @Override public void onLongPress(boolean showLongPress) {

      }
    });

    toolbar.setNavigationIcon(R.drawable.back_titlebar);
    toolbar.setNavigationOnClickListener(v -> activity.finish());
  }

  public void showMedia(List<? extends Media> medias, int position) {
    // An empty or null list leaves whatever was shown before untouched.
    if (CollectionUtils.isEmpty(medias)) {
      return;
    }

    // Keeps the index inside the list: with 5 medias, position 7 becomes 4 and -2 becomes 0.
    currentPosition = MathUtils.clamp(position, 0, medias.size() - 1);
    mediaAdapter.setMedias(medias);
    previewModel.setCurrentIndex(currentPosition, true);
    // Resets the view so the previous photo's state is not carried over before the new current
    // item is shown.
    photoView.reset();

    photoView.show(previewModel.getCurrent());
  }

  public void onShow() {
    previewModel.resume();
    photoView.resume();
    // Resets the overlay each time the screen is shown again.
    photoToolOverlay.reset();
  }

  public void onRelease() {
    previewModel.release();
    photoView.release();
  }

  public void onHide() {
    previewModel.pause();
    photoView.pause();
  }
}
