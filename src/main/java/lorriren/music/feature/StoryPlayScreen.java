/*
 * Sets up the story playback view: a toolbar with back, edit, share and more actions over a web
 * view that runs the story page. The constructor binds views from the activity, configures the web
 * view for scripts, autoplaying media and mixed content, and installs a listener that logs load
 * progress and sends every navigation to the app's schema handler. User actions are only published
 * on subjects, which the hosting activity subscribes to. startMusic and pauseMusic call script
 * functions defined by the loaded page.
 */
package lorriren.music.feature;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.Analytics2;
import lorriren.HttpCallFactory;
import lorriren.ui.widget.popup.MenuPopup;
import lorriren.util.schema.SchemaKit;
import rx.subjects.PublishSubject;
import lorriren.model.AppModel;
import lorriren.music.R;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.ui.BaseScreen;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.ExWebView;

public class StoryPlayScreen extends BaseScreen {

	@BindView(R.id.webview)
	public ExWebView webView;

	@BindView(R.id.toolbar)
	public ExToolbar toolbar;

	@BindView(R.id.action_more)
	public ImageView actionMore;

	/**
	 * Kept so that the more menu can be built with the activity as its context.
	 */
	private Activity activity;

	@SuppressLint("SetJavaScriptEnabled")
	public StoryPlayScreen(Activity activity) {
		this.activity = activity;
		ButterKnife.bind(this, activity);

		toolbar.setNavigationIcon(R.drawable.back_titlebar);
		// The toolbar's up arrow only emits backClick; closing is left to the subscriber.
		toolbar.setNavigationOnClickListener(v -> backClick.onNext(null));

		try {
			// Any failure while enabling scripts is swallowed, so construction goes on with the
			// rest of the settings.
			webView.getSettings().setJavaScriptEnabled(true);
		} catch (Throwable ignored) {
		}
		webView.getSettings().setDisplayZoomControls(false);

		webView.getSettings().setUserAgentString(HttpCallFactory.getUserAgent());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Lets the page start audio without a tap, which startMusic relies on because it runs
			// from a lifecycle call, not from a touch.
			webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// From API 21 this lets an https page load http media, but not http scripts.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		webView.setExWebViewListener(new ExWebView.WebViewListener() {
			// Unlike the edit screen, an error here leaves the web view visible; the flag only
			// stops onPageFinished from logging a second finish.
			boolean hasError = false;

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Analytics2.logStoryPlayLoadError();
				Analytics2.logStoryLoadFinish();
				hasError = true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				hasError = false;
				webView.setVisibility(View.VISIBLE);
				Analytics2.logStoryLoadStart();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (!hasError) {
					webView.setVisibility(View.VISIBLE);
					Analytics2.logStoryLoadFinish();
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link the page opens goes through the schema handler; when it returns true,
				// the web view does not load the URL itself.
				SchemaKit schemaKit = (SchemaKit) ServiceLocator.getInstance().get("schema_kit");

				return schemaKit.action(view.getContext(), url);
			}
		});

		boolean enableHardwareAcceleration = ((AppModel) ServiceLocator.getInstance().get("app_model"))
				.getBoolean(AppModel.ConfigKeys.EnableStoryHardwareAcceleration);
		if (!enableHardwareAcceleration) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	public void startMusic() {
		webView.loadUrl("javascript:startPlayMusic()");
	}

	public void pauseMusic() {
		webView.loadUrl("javascript:pausePlayMusic()");
	}

	public PublishSubject<Void> backClick = PublishSubject.create();

	public PublishSubject<Void> editClick = PublishSubject.create();

	public PublishSubject<Void> shareClick = PublishSubject.create();

	public PublishSubject<Void> deleteClick = PublishSubject.create();

	public void showMoreMenu(View view) {
		MenuPopup popupMenu = new MenuPopup(activity, view);
		popupMenu.inflate(R.menu.story_play);
		popupMenu.setOnMenuItemClickListener(item -> {
			boolean ret = false;
			// Only the delete item is handled; for any other item false is returned so that the
			// menu handles it by default.
			if (item.getItemId() == R.id.action_delete) {
				deleteClick.onNext(null);
				ret = true;
			}
			return ret;
		});
		popupMenu.show();
	}

	@OnClick(R.id.action_edit)
	void clickActionEdit(View view) {
		editClick.onNext(null);
	}

	@OnClick(R.id.action_share)
	void clickActionShare(View view) {
		shareClick.onNext(null);
	}

	@OnClick(R.id.action_more)
	void clickActionMore(View view) {
		// The bound actionMore view is always the anchor, whatever view was passed in.
		showMoreMenu(actionMore);
	}
}
