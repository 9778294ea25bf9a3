/*
 * Plays a story page whose URL is passed in the intent under play_url, inside a web view under a
 * toolbar. onCreate binds the views and quits at once when the URL is empty. It then installs a
 * listener that shows or hides the web view by load outcome, copies page titles to the toolbar and
 * routes links, and loads the page with extra request headers. The lifecycle methods drive the
 * page's music by running pausePlayMusic and startPlayMusic scripts on pause and resume. onDestroy
 * loads a blank page before teardown, and the screen is kept on while the activity is shown.
 */
package lorriren.music.feature;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ActivityTransition;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.ServiceLocator2;
import lorriren.WebRequestHelper;
import lorriren.UrlRouter;
import lorriren.common.util.ActivityUtil;
import lorriren.model.AppModel;
import lorriren.music.R;
import lorriren.presentation.module.proxy.MusicalStoryProxy;
import lorriren.presentation.ui.BaseActivity;
import lorriren.ui.widget.ExWebView;

public class SampleStoryPlayActivity extends BaseActivity {
    /**
     * When PatchProxy supports a method through this hook, the call goes to the patch and the
     * normal body does not run.
     */
    public static ChangeQuickRedirect redirectHolder;

    @BindView(R.id.webview)
    public ExWebView webView;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, redirectHolder, false, 5212, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, redirectHolder, false, 5212, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_play);
        setToolbar(true, 0);

        // Runs after setContentView so that the layout's webview and toolbar exist to be found.
        ButterKnife.bind(this);

        String playUrl = getIntent().getStringExtra("play_url");
        String from = getIntent().getStringExtra("from");
        // A null or empty play_url ends the activity before any listener is set or any page is
        // loaded.
        if (TextUtils.isEmpty(playUrl)) {
            finish();
            return;
        }

        webView.setExWebViewListener(new ExWebView.WebViewListener() {
            public static ChangeQuickRedirect redirectHolder;
            // Set by onReceivedError and cleared when a new page starts. This keeps a failed load
            // hidden when onPageFinished fires after the error.
            boolean hasError = false;
            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                if (PatchProxy.isSupport(new Object[]{view, url, bitmap}, this, redirectHolder, false, 5218, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, url, bitmap}, this, redirectHolder, false, 5218, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE);
                    return;
                }
                // Each new load starts visible with a clean flag, so an earlier error does not
                // hide the next page.
                hasError = false;
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (PatchProxy.isSupport(new Object[]{view, url}, this, redirectHolder, false, 5219, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, url}, this, redirectHolder, false, 5219, new Class[]{WebView.class, String.class}, Void.TYPE);
                    return;
                }
                // If this load reported an error, the view stays GONE instead of being shown
                // again.
                if (!hasError) {
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, redirectHolder, false, 5220, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, redirectHolder, false, 5220, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
                    return;
                }
                // Hides the web view and records the error, so the finish callback that follows
                // leaves it hidden.
                webView.setVisibility(View.GONE);
                hasError = true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (PatchProxy.isSupport(new Object[]{view, title}, this, redirectHolder, false, 5221, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, title}, this, redirectHolder, false, 5221, new Class[]{WebView.class, String.class}, Void.TYPE);
                    return;
                }
                // The toolbar title follows whatever title the loaded page reports.
                toolbar.setTitle(title);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (PatchProxy.isSupport(new Object[]{view, url}, this, redirectHolder, false, 5222, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, redirectHolder, false, 5222, new Class[]{WebView.class, String.class}, Boolean.TYPE);
                } else if ("lorriren://new-story".equals(url)) {
                    if (((AppModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_APP_MODEL)).hasLoggedIn()) {
                        ServiceLocator2.getProxy(MusicalStoryProxy.class).gotoNewStory(view.getContext());
                    }
                    return true;
                } else {
                    // Any other URL goes to the router, and the router's boolean is returned
                    // unchanged as this method's answer.
                    return ((UrlRouter) ServiceLocator.getInstance().get(BeanKeys.BEAN_SCHEMA_KIT)).handleUrl(view.getContext(), url);
                }
            }
        });

        // Loaded only after the listener is set, so the first page's start, error and title events
        // reach it.
        loadPlayUrl(playUrl);

        // Keeps the display awake for the whole time this activity is shown.
        ActivityUtil.setKeepScreenOn(this, true);

        // Render in software unless hardware acceleration is enabled for stories
        if (!((AppModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_APP_MODEL)).getBoolean(AppModel.ConfigKeys.EnableStoryHardwareAcceleration)) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, redirectHolder, false, 5213, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectHolder, false, 5213, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Calls the page's pausePlayMusic function through a javascript: URL, so playback stops
        // whenever the activity leaves the foreground.
        webView.loadUrl("javascript:pausePlayMusic()");
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, redirectHolder, false, 5214, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectHolder, false, 5214, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // onResume also follows onCreate, so startPlayMusic runs on first show as well as on each
        // return.
        webView.loadUrl("javascript:startPlayMusic()");
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, redirectHolder, false, 5215, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectHolder, false, 5215, new Class[0], Void.TYPE);
            return;
        }
        super.finish();
        // Every finish goes through here and gets the close transition, including the early exit
        // for an empty URL.
        ActivityTransition.applyCloseTransition(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, redirectHolder, false, 5216, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectHolder, false, 5216, new Class[0], Void.TYPE);
            return;
        }
        // Load a blank page so the story page stops before the activity goes away
        webView.loadUrl("about:blank");
        super.onDestroy();
    }

    private void loadPlayUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, redirectHolder, false, 5217, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, redirectHolder, false, 5217, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Headers are built for this URL and sent only with this first load.
        webView.loadUrl(url, WebRequestHelper.getInstance().buildHeaders(this, url));
    }
}
