/*
 * Plays one story, named by the "id" intent extra, in the screen's web view and offers back, edit,
 * share and delete actions from the screen's click streams. onCreate finishes at once when the id
 * is missing. Otherwise it subscribes the actions, fetches the story to set the toolbar title, and
 * then loads the story URL with the headers from HttpCallFactory. Music follows the activity's
 * lifecycle, pausing in onPause and playing in onResume. A RESULT_OK result from another activity
 * refetches the story and reloads the page.
 */
package lorriren.ui.feature.story;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import lorriren.R;
import lorriren.model.AppModel;
import lorriren.model.StoryModel;
import lorriren.model.data.Story;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.share.ShareOutcome;
import lorriren.HttpCallFactory;
import lorriren.ui.base.BaseActivity;
import lorriren.Navigator;
import lorriren.util.ShareHelper;
import lorriren.ui.feature.share.ShareDialog;
import lorriren.util.WindowUtils;
import lorriren.util.analytics.Analytics;
import lorriren.util.rx.subscriber.ResultSubscriber;

import rx.android.schedulers.AndroidSchedulers;

import solid.rx.ValueSubscriber;
import solid.util.DialogUtils;
import solid.util.Toaster;

public class StoryPlayActivity extends BaseActivity<StoryPlayPresenter, StoryPlayScreen> {
  /**
   * -1 means no story. A missing extra also yields -1, which ends the activity in onCreate.
   */
  private long storyId = -1;
  private String title;
  private StoryModel storyModel;
  /**
   * Read from the "instanceShare" extra and passed to getStoryUrl for the first page load only.
   */
  private boolean instanceShare;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_story_play);

    long storyId = getIntent().getLongExtra("id", -1);
    instanceShare = getIntent().getBooleanExtra("instanceShare", false);
    if (storyId == -1) {
      finish();
      return;
    }
    this.storyId = storyId;

    String logSource = getIntent().getStringExtra("from");

    screen = new StoryPlayScreen(this);
    presenter = new StoryPlayPresenter();

    subscribeEvent(screen.backClicks, this::onBackClicked);
    subscribeEvent(screen.editClicks, this::openStoryEdit);
    subscribeEvent(screen.shareClicks, this::onShare);
    subscribeEvent(screen.deleteClicks, this::onDeleteClicked);

    storyModel = (StoryModel) ServiceLocator.getInstance().get("session_story_model");

    Analytics.logStoryPlay();
    storyModel.getStory(storyId).a(AndroidSchedulers.mainThread())
        .b(new ResultSubscriber<Story>(this) {
          @Override
          public void onNext(Story story) {
            // The page is loaded only after the story arrives, so the title is set before
            // loadWebPage runs.
            title = story.title;
            screen.toolbar.setTitle(story.title);
            loadWebPage();
          }
        });

    WindowUtils.configure(this, true);
  }

  void onBackClicked(Void v) {
    finish();
  }

  void openStoryEdit(Void v) {
    Analytics.logStoryEdit();
    // 4096 is the request code. onActivityResult acts on any RESULT_OK result, whatever its
    // request code.
    Navigator.toStoryEdit(this, storyId, 4096);
  }

  void onShare(Void v) {
    Analytics.logStoryShare();
    // The story is fetched again on each share, and the current user's id is passed to ShareHelper
    // as the comment.
    storyModel.getStory(storyId).a(AndroidSchedulers.mainThread())
        .b(new ValueSubscriber<Story>() {
          @Override
          public void onNext(Story story) {
            AppModel appModel = (AppModel) ServiceLocator.getInstance().get("app_model");
            String myUserId = appModel.getCurrentUser().id;

            ShareDialog.show(StoryPlayActivity.this, ShareHelper.getShareChannels(), "",
                outcome -> doShare(story, myUserId, outcome));
          }

          void doShare(Story story, String comment, ShareOutcome outcome) {
            ShareHelper.shareStory(StoryPlayActivity.this, story, comment, outcome.channel, outcome.extra);
          }
        });
  }

  void onDeleteClicked(Void v) {
    Analytics.logStoryDelete();
    // Nothing is deleted here. Deletion happens only in onDeleteConfirmed, which is registered as
    // one of the dialog's callbacks.
    new MaterialDialog.Builder(this).b(R.string.stories_alert_deleteStory_subtitle)
        .d(R.string.delete)
        .g(R.string.general_cancel)
        .b((dialog, which) -> DialogUtils.dismiss(dialog))
        .a(this::onDeleteConfirmed)
        .c();
  }

  void onDeleteConfirmed(MaterialDialog materialDialog, DialogAction action) {
    // When the delete succeeds, a toast is shown and the activity finishes. Failures are left to
    // ResultSubscriber.
    storyModel.deleteStory(storyId)
        .b(rx.schedulers.Schedulers.b())
        .a(AndroidSchedulers.mainThread())
        .b(new ResultSubscriber<Void>(this) {
          @Override public void onNext(Void v) {
            Toaster.show(StoryPlayActivity.this, R.string.albums_toast_didDelete);
            finish();
          }
        });
  }

  @Override protected void onPause() {
    super.onPause();
    screen.pauseMusic();
  }

  @Override protected void onResume() {
    super.onResume();
    screen.playMusic();
  }

  @Override protected void onDestroy() {
    // screen is still null when onCreate returned early, so the blank page is loaded only when a
    // web view exists.
    if (screen != null) {
      this.screen.webView.loadUrl("about:blank");
    }
    if (TextUtils.isEmpty(title)) {
    }
    super.onDestroy();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any other result code, such as a cancelled edit, leaves the current page as it is.
    if (resultCode != RESULT_OK) return;

    storyModel.getStory(storyId).a(AndroidSchedulers.mainThread())
        .b(new ResultSubscriber<Story>(this) {
          @Override
          public void onNext(Story story) {
            screen.toolbar.setTitle(story.title);
            reloadWebPage();
          }
        });
  }

  private void loadWebPage() {
    screen.webView.loadUrl(storyModel.getStoryUrl(storyId, instanceShare), HttpCallFactory.getInstance().getHeaders(this));
  }

  private void reloadWebPage() {
    // A reload always passes true to getStoryUrl, while the first load passes instanceShare.
    screen.webView.loadUrl(storyModel.getStoryUrl(storyId, true), HttpCallFactory.getInstance().getHeaders(this));
  }
}
