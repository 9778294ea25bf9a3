/*
 * Plays a sample story in a WebView, loading the URL from the "play_url" extra together with
 * request headers from HttpCallFactory. A listener on the web view hides the view and records
 * analytics when loading fails, and shows the view again when a new page starts. The same listener
 * copies the page title into the toolbar. It sends link clicks either to story creation, to a join
 * dialog, or to the SchemaKit handler. Lifecycle callbacks run page JavaScript to pause and
 * restart music, and onDestroy replaces the page with a blank one.
 */
package lorriren.ui.feature.story;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.AppModel;
import lorriren.presentation.ServiceLocator;
import lorriren.HttpCallFactory;
import lorriren.util.schema.SchemaKit;
import lorriren.ui.feature.auth.JoinDialog;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.ExWebView;
import lorriren.util.BaseActivity;
import lorriren.util.NavUtils;
import lorriren.WindowUtils;
import lorriren.util.analytics.Analytics;
import lorriren.util.ui.CleanDialog;

public class SampleStoryPlayActivity extends BaseActivity
{

	@BindView(R.id.webview)
	public ExWebView webView;
	@BindView(R.id.toolbar)
	public ExToolbar toolbar;
	@BindView(R.id.action_right)
	View actionRightView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_story_play);
		ButterKnife.bind(this);

		final String playUrl = getIntent().getStringExtra("play_url");
		getIntent().getStringExtra("from");

		// Without a URL there is nothing to play, so the activity closes before any view setup.
		if(TextUtils.isEmpty(playUrl))
		{
			finish();
			return;
		}

		toolbar.setNavigationIcon(R.drawable.back_titlebar);
		toolbar.setNavigationOnClickListener(CleanDialog.asClickListener(CleanDialog.finishAction(this)));
		actionRightView.setVisibility(View.GONE);

		webView.setExWebViewListener(new ExWebView.WebViewListener()
		{
			// Records whether the current load failed. onPageFinished checks it so it neither
			// shows the view again nor logs a second load end after onReceivedError has done both.
			boolean hasError = false;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// The new-story link is handled inside the app and never loaded. Returning true
				// tells the WebView the URL has been handled.
				if("lorriren://new-story".equals(url))
				{
					AppModel app = (AppModel) ServiceLocator.getInstance().get("app_model");
					if(app.hasLoggedIn())
					{
						NavUtils.gotoNewStory(view.getContext());
					}
					else
					{
						new JoinDialog(SampleStoryPlayActivity.this, "story", R.string.storeis_imageAlert_storiesLogin_subtitle, R.drawable.ic_join_story).show();
					}
					return true;
				}

				// Any other URL is left to SchemaKit, and its result becomes the override answer.
				return ((SchemaKit) ServiceLocator.getInstance().get("schema_kit")).action(view.getContext(), url);
			}

			@Override
			public void onReceivedTitle(WebView view, String title)
			{
				toolbar.setTitle(title);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				webView.setVisibility(View.GONE);
				Analytics.sampleStoryLoadFail();
				Analytics.sampleStoryLoadEnd();
				hasError = true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap bitmap)
			{
				// Each new load clears the error flag, so a retry after a failure can show the
				// page again.
				hasError = false;
				webView.setVisibility(View.VISIBLE);
				Analytics.sampleStoryLoadStart();
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				if(!hasError)
				{
					webView.setVisibility(View.VISIBLE);
					Analytics.sampleStoryLoadEnd();
				}
			}
		});

		loadPlayUrl(playUrl);

		WindowUtils.setKeepScreenOn(this, true);

		// Hardware acceleration depends on app config. When EnableStoryHardwareAcceleration is
		// false, the web view renders with a software layer.
		boolean disableHardwareAccelerate = !((AppModel) ServiceLocator.getInstance().get("app_model")).getBoolean(AppModel.ConfigKeys.EnableStoryHardwareAcceleration);
		if(disableHardwareAccelerate)
		{
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Calls the page's pausePlayMusic function while the activity is in the background;
		// onResume calls startPlayMusic to restart it.
		webView.loadUrl("javascript:pausePlayMusic()");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		webView.loadUrl("javascript:startPlayMusic()");
	}

	@Override
	protected void onDestroy()
	{
		// Replaces the story page with a blank one before the base class tears the activity down.
		webView.loadUrl("about:blank");
		super.onDestroy();
	}

	private void loadPlayUrl(String playUrl)
	{
		webView.loadUrl(playUrl, HttpCallFactory.getInstance().getHeaders(this));
	}
}
