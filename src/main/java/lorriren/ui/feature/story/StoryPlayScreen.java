/*
 * Wraps the story playback view. It binds the web view, toolbar and action buttons from the
 * activity's layout and sets up the web view for script-driven playback. User actions become
 * events on four publish subjects that another component subscribes to. The constructor must bind
 * before it touches any view field. Music is controlled by calling page functions through
 * javascript: URLs. Link taps inside the page go to the schema kit from the service locator, and
 * its answer decides whether the web view loads them.
 */
package lorriren.ui.feature.story;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.R;
import lorriren.model.AppModel;
import lorriren.presentation.ServiceLocator;
import lorriren.HttpCallFactory;
import lorriren.util.schema.SchemaKit;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.ExWebView;
import lorriren.ui.widget.menu.ContextMenu;
import lorriren.util.analytics.Analytics;

public class StoryPlayScreen extends BaseScreen {

    @BindView(R.id.webview)
    public ExWebView webView;

    @BindView(R.id.toolbar)
    public ExToolbar toolbar;

    @BindView(R.id.action_more)
    public ImageView actionMore;

    /**
     * Each subject emits null as a payload-free signal. A PublishSubject replays nothing, so
     * subscribers only see clicks made after they subscribe.
     */
    public rx.subjects.PublishSubject<Void> backClicks = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> editClicks = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> shareClicks = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> deleteClicks = rx.subjects.PublishSubject.create();

    private Activity activity;

    @SuppressLint("SetJavaScriptEnabled")
    public StoryPlayScreen(Activity activity) {
        // Binding comes first because webView, toolbar and actionMore stay null until ButterKnife
        // fills them from the activity's layout.
        ButterKnife.bind(this, activity);
        this.activity = activity;

        this.toolbar.setNavigationIcon(R.drawable.back_titlebar);
        this.toolbar.setNavigationOnClickListener(this::onBackClicked);

        // A failure here is swallowed so the page can still load, but playMusic and pauseMusic
        // rely on script running in the page.
        try {
            this.webView.getSettings().setJavaScriptEnabled(true);
        } catch (Throwable ignored) {
        }

        this.webView.getSettings().setDisplayZoomControls(false);

        this.webView.getSettings().setUserAgentString(HttpCallFactory.getUserAgent());

        // Media autoplay without a user tap can only be configured from API 17, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // Mixed content settings exist from API 21; compatibility mode lets an https page load
        // some http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // hasError belongs to this listener and is reset on every page start, so an error on one
        // load does not hide a later successful load.
        this.webView.setExWebViewListener(new ExWebView.WebViewListener() {
            // Set when loading fails so that the finished page is not shown as loaded
            boolean hasError = false;

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                Analytics.trackWebError();
                // A loaded event is reported even on error, so each started load reports one;
                // onPageFinished then skips its own report because hasError is set.
                Analytics.trackPageLoaded();
                this.hasError = true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                this.hasError = false;
                webView.setVisibility(View.VISIBLE);
                Analytics.trackPageStart();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!hasError) {
                    webView.setVisibility(View.VISIBLE);
                    Analytics.trackPageLoaded();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Per WebView's contract, true stops the web view from loading the URL itself and
                // false lets it load normally, so the schema kit's result decides.
                SchemaKit schemaKit = (SchemaKit) ServiceLocator.getInstance().get("schema_kit");
                return schemaKit.action(view.getContext(), url);
            }
        });


        // Hardware acceleration stays on only when this config flag is set; otherwise the whole
        // web view draws in software.
        AppModel appModel = (AppModel) ServiceLocator.getInstance().get("app_model");
        if (!appModel.getBoolean(AppModel.ConfigKeys.EnableStoryHardwareAcceleration)) {
            // Render the story in software unless hardware acceleration is enabled for stories
            this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Only signals backClicks; the screen does not finish the activity itself.
     */
    void onBackClicked(View e) {
        this.backClicks.onNext(null);
    }

    /**
     * Runs startPlayMusic inside the page, so it needs a loaded page that defines the function and
     * has script enabled.
     */
    public void playMusic() {
        this.webView.loadUrl("javascript:startPlayMusic()");
    }

    public void pauseMusic() {
        this.webView.loadUrl("javascript:pausePlayMusic()");

    }

    /**
     * Each call builds a fresh popup from the story_play menu, anchored to the given view.
     */
    public void showMoreMenu(View view) {
        ContextMenu contextMenu = new ContextMenu(activity, view);
        contextMenu.inflate(R.menu.story_play);
        contextMenu.setOnMenuItemClickListener(this::onMenuItemSelected);
        contextMenu.show();
    }

    /**
     * Only action_delete is consumed; returning false leaves any other item unhandled.
     */
    boolean onMenuItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == R.id.action_delete) {
            this.deleteClicks.onNext(null);
            return true;
        }
        return false;
    }

    @OnClick(R.id.action_edit)
    void clickActionEdit(View view) {
        this.editClicks.onNext(null);
    }

    @OnClick(R.id.action_share)
    void clickActionShare(View view) {
        this.shareClicks.onNext(null);
    }

    @OnClick(R.id.action_more)
    void clickActionMore(View view) {
        // Anchors the menu to the bound actionMore image, which is the button that was clicked.
        this.showMoreMenu(this.actionMore);
    }
}
