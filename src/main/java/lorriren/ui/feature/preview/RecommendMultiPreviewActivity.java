/*
 * Opens a preview of the media strings passed in the "medias" extra, starting at the "position"
 * extra. If the app model is not ready, onCreate returns and leaves presenter and screen null,
 * which is why every lifecycle callback checks screen. An empty list finishes the activity.
 * Otherwise the presenter turns the strings into preview media and each delivered list is shown at
 * the stored position.
 */
package lorriren.ui.feature.preview;

import android.content.Intent;
import android.os.Bundle;

import lorriren.R;
import lorriren.model.AppModel;
import lorriren.model.data.PreviewMedia;
import lorriren.presentation.ServiceRegistry;
import lorriren.ui.base.BaseActivity;
import solid.rx.SimpleSubscriber;
import solid.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendMultiPreviewActivity extends BaseActivity<RecommendMultiPreviewPresenter, RecommendMultiPreviewScreen> {

  private int position;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_recommend_multi_preview);

    AppModel appModel = (AppModel) ServiceRegistry.getInstance().get("app_model");
    // Returns without calling finish, so the activity stays open with an empty layout.
    if (!appModel.isReady()) {
      return;
    }

    final Intent intent = getIntent();
    final ArrayList<String> medias = intent.getStringArrayListExtra("medias");

    if (CollectionUtils.isEmpty(medias)) {
      finish();
      return;
    }

    // Defaults to 0; the screen clamps out-of-range values when it shows the media.
    position = intent.getIntExtra("position", 0);

    presenter = new RecommendMultiPreviewPresenter();
    screen = new RecommendMultiPreviewScreen(this, getWindow().getDecorView());

    loadMedia(medias);
  }

  private void loadMedia(ArrayList<String> medias) {
    presenter.loadMedias(medias)
        .b(rx.schedulers.Schedulers.b())
        .a(rx.android.schedulers.AndroidSchedulers.a())
        .b(new SimpleSubscriber<List<PreviewMedia>>() {
          @Override public void a_(List<PreviewMedia> value) {
            screen.showMedia(value, position);
          }
        });
  }

  @Override protected void onResume() {
    super.onResume();
    // The screen is not created when onCreate bailed out early.
    if (screen != null) {
      screen.onShow();
    }
  }

  @Override protected void onPause() {
    super.onPause();
    if (screen != null) {
      screen.onHide();
    }
  }

  @Override protected void onDestroy() {
    // Releases the preview model and view before the base activity is destroyed.
    if (screen != null) {
      screen.onRelease();
    }
    super.onDestroy();
  }
}
