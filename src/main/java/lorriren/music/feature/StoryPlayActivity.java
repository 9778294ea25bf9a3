/*
 * Plays one saved story in a full-screen web view and offers edit, share and delete. onCreate
 * reads the story id from the intent, creates the screen and presenter, binds the screen's click
 * subjects to actions, then fetches the story to set the toolbar title and load its play URL with
 * the app's request headers. Music in the page is paused and resumed with the activity lifecycle.
 * When the edit screen it opens returns RESULT_OK, the story is fetched again and the page
 * reloads. Delete asks for confirmation, deletes off the main thread and closes the activity.
 */
package lorriren.music.feature;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import lorriren.Analytics2;
import lorriren.common.util.DialogUtils;
import lorriren.HttpCallFactory;
import rx.schedulers.Schedulers;
import lorriren.ActivitySubscriber;
import lorriren.ServiceLocator2;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.common.util.IntentUtils;
import lorriren.SimpleSubscriber2;
import lorriren.common.util.ToastUtils;
import lorriren.WindowUtils;
import lorriren.model.AppModel;
import lorriren.model.StoryModel;
import lorriren.model.data.Story;
import lorriren.music.R;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.module.proxy.MusicalStoryProxy;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.ui.presenter.StoryPlayPresenter;

public class StoryPlayActivity extends BaseActivity2<StoryPlayPresenter, StoryPlayScreen> {

	/**
	 * -1 marks "no story"; onCreate returns early for it.
	 */
	private long storyId = -1;
	private String storyTitle;
	private StoryModel storyModel;
	private boolean instanceShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_story_play);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			int flags = getWindow().getDecorView().getSystemUiVisibility();
			// The layout extends under the status bar while the system bar insets stay fixed.
			flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			getWindow().getDecorView().setSystemUiVisibility(flags);
		}

		long id = getIntent().getLongExtra("id", -1);
		instanceShare = getIntent().getBooleanExtra("instanceShare", false);

		if (id == -1) {
			// Finishing inside onCreate skips onResume and onPause, but onDestroy still runs with
			// screen null, which is why onDestroy checks it.
			finish();
			return;
		}
		storyId = id;
		String from = getIntent().getStringExtra("from");

		screen = new StoryPlayScreen(this);
		presenter = new StoryPlayPresenter();

		// These lambdas read storyModel only when a click arrives, after onCreate has assigned it
		// below, so binding them first is harmless.
		bind(screen.backClick, click -> finish());
		bind(screen.editClick, click -> {
			Analytics2.logStoryEditClick();
			// The edit screen is opened for a result; onActivityResult reloads the story when it
			// returns RESULT_OK.
			ServiceLocator2.get(MusicalStoryProxy.class).gotoEditStory(this, storyId, 4096);
		});
		bind(screen.shareClick, click -> {
			Analytics2.logStoryShareClick();
			storyModel.getStory(storyId).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2<Story>() {
				@Override
				public void onNext(Story story) {
					AppModel appModel = (AppModel) ServiceLocator.getInstance().get("app_model");
					String userName = appModel.getProfile().name;
					String sharingMatch = getString(R.string.sharing_match_user_name);
					// If the profile name starts with the sharing-match string, the share shows
					// the general "me" string instead of that name.
					if (userName.startsWith(sharingMatch)) {
						userName = getString(R.string.general_me);
					}
					ServiceLocator2.get(MusicalStoryProxy.class).showBottomShareDialog(StoryPlayActivity.this,
							IntentUtils.createShareIntent(), "", story, userName);
				}
			});
		});
		bind(screen.deleteClick, click -> {
			Analytics2.logStoryDeleteClick();
			new MaterialDialog.Builder(StoryPlayActivity.this)
					.content(R.string.stories_alert_deleteStory_subtitle)
					.positiveText(R.string.media_action_delete)
					.negativeText(R.string.general_cancel)
					.onNegative((dialog, which) -> {
						DialogUtils.dismiss(dialog);
					})
					.onPositive((dialog, which) -> {
						// The delete runs on the io scheduler; success shows a toast and closes
						// the screen on the main thread.
						storyModel.deleteStory(storyId)
								.subscribeOn(Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(new ActivitySubscriber<Void>(StoryPlayActivity.this) {
									@Override
									public void onNext(Void aVoid) {
										ToastUtils.show(StoryPlayActivity.this, R.string.albums_toast_didDelete);
										StoryPlayActivity.this.finish();
									}
								});

					}).show();
		});

		storyModel = (StoryModel) ServiceLocator.getInstance().get("session_story_model");

		Analytics2.logStoryPlayOpen();
		// The page URL is loaded only after the story arrives, because the toolbar title comes
		// from the same fetch.
		storyModel.getStory(storyId).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ActivitySubscriber<Story>(this) {

					@Override
					public void onNext(Story story) {
						storyTitle = story.title;
						screen.toolbar.setTitle(story.title);
						loadStoryUrl();
					}
				});

		// The display stays on while the story plays.
		WindowUtils.setKeepScreenOn(this, true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		screen.pauseMusic();
	}

	@Override
	protected void onResume() {
		super.onResume();
		screen.startMusic();
	}

	@Override
	protected void onDestroy() {
		if (screen != null) {
			// Loading a blank page unloads the story, so its scripts and audio stop before the
			// activity goes away.
			screen.webView.loadUrl("about:blank");
		}
		if (TextUtils.isEmpty(storyTitle)) {
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, so any child activity that returns RESULT_OK triggers a
		// reload.
		if (resultCode == RESULT_OK) {
			storyModel.getStory(storyId).observeOn(AndroidSchedulers.mainThread())
					.subscribe(new ActivitySubscriber<Story>(this) {

						@Override
						public void onNext(Story story) {
							screen.toolbar.setTitle(story.title);
							loadStoryUrlAutoPlay();
						}
					});
		}
	}

	private void loadStoryUrl() {
		// The story model builds one play URL; the instanceShare flag read in onCreate changes no URL.
		screen.webView.loadUrl(storyModel.playStory(storyId), HttpCallFactory.getInstance().getHeaders(this));
	}

	private void loadStoryUrlAutoPlay() {
		// Builds the same URL and headers as loadStoryUrl.
		screen.webView.loadUrl(storyModel.playStory(storyId), HttpCallFactory.getInstance().getHeaders(this));
	}
}
