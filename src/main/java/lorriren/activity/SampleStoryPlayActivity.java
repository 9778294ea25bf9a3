/*
 * Plays a sample story page whose URL arrives in the play_url extra. It shows a progress bar while
 * the page loads and an error view if loading fails. ButterKnife binds the views right after
 * setContentView, and that binding must come before any use of the fields. A listener on the web
 * view tracks load state and analytics and intercepts links. The new-story link either opens story
 * creation or asks a guest to join, and other links go to the schema kit. Lifecycle callbacks
 * start and pause the page's music and blank the page on destroy.
 */
package lorriren.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.common.WebActivity;
import lorriren.AssistantLauncher;
import lorriren.WebRequestHelper;
import lorriren.util.NavUtils;
import lorriren.util.analytics.Analytics;
import lorriren.util.schema.SchemaKit;
import lorriren.guest.dialog.JoinDialog;
import lorriren.model.AppModel;
import lorriren.presentation.ServiceLocator;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.ExWebView;

public class SampleStoryPlayActivity extends WebActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_play);
        ButterKnife.bind(this);
        String playUrl = getIntent().getStringExtra("play_url");
        // Without a URL nothing is set up; returning keeps the rest of onCreate from running after
        // finish.
        if (TextUtils.isEmpty(playUrl)) {
            finish();
            return;
        }

        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(AssistantLauncher.asClickListener(AssistantLauncher.backAction(this)));

        webView.setExWebViewListener(new ExWebView.Listener() {
            // Kept per listener so that after an error, the following onPageFinished leaves the
            // error view visible. It is reset on every page start.
            boolean pageFailed = false;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageFailed = false;
                progress.setVisibility(View.VISIBLE);
                error.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);

                Analytics.sampleStoryLoadStart();
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                if (!pageFailed) {
                    progress.setVisibility(View.GONE);
                    error.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);

                    // Skipped after a failure, because onReceivedError already logs both the fail
                    // and the end events.
                    Analytics.sampleStoryLoadEnd();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                progress.setVisibility(View.GONE);
                error.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);

                Analytics.sampleStoryLoadFail();
                Analytics.sampleStoryLoadEnd();
                pageFailed = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the URL was handled here; only false lets it
                // load the URL itself.
                if ("lorriren://new-story".equals(url)) {
                    AppModel appModel = (AppModel) ServiceLocator.getInstance().get("app_model");
                    // Logged-in users go straight to story creation; guests get a join dialog with
                    // story-specific texts.
                    if (appModel.hasLoggedIn()) {
                        NavUtils.gotoNewStory(view.getContext());
                    } else {
                        JoinDialog joinDialog = new JoinDialog(SampleStoryPlayActivity.this,
                                "story",
                                R.string.guest_login_scene_story,
                                R.string.guest_login_scene_story_description,
                                R.drawable.ic_join_story);
                        joinDialog.show();
                    }
                    return true;
                }
                SchemaKit schemaKit = (SchemaKit) ServiceLocator.getInstance().get("schema_kit");
                // Any other URL the schema kit acts on is also consumed.
                if (schemaKit.action(view.getContext(), url)) {
                    return true;
                }
                return false;
            }
        });
        loadPlayUrl(playUrl);
    }

    private void loadPlayUrl(String playUrl) {
        // Request headers are built for each URL by WebRequestHelper.
        webView.loadUrl(playUrl, WebRequestHelper.getInstance().buildHeaders(this, playUrl));
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.loadUrl("javascript:startPlayMusic()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.loadUrl("javascript:pausePlayMusic()");
    }

    @Override
    protected void onDestroy() {
        webView.loadUrl("about:blank");
        super.onDestroy();
    }

    /**
     * Public so the generated ViewBinder can assign these fields directly.
     */
    @Bind(R.id.webview) public ExWebView webView;
    @Bind(R.id.progress) public ProgressBar progress;
    @Bind(R.id.error) public TextView error;
    @Bind(R.id.toolbar) public ExToolbar toolbar;
}
