package lorriren.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web view with JavaScript on that tells one listener what its pages do: start, finish, fail,
 * get a title, open a link (the app's own links as routes), and ask for a file, which the listener gets as a request to start an
 * activity and answer with its result.
 */
public class ExWebView extends WebView {

    /** What a page does; each callback does nothing unless overridden. */
    public interface ExWebViewListener {
        default void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        default void onPageFinished(WebView view, String url) {
        }

        default void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        default void onReceivedTitle(WebView view, String title) {
        }

        /** True when the listener handled the link; false lets this view load it. */
        default boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        default void onActivityRequest(WebResultRequest request) {
        }

        default void onRouteUrl(String url) {
        }
    }

    /** The listener as a class, for callers that call the callbacks' own (empty) bodies. */
    public static class WebViewListener implements ExWebViewListener {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }

    public static class Listener extends WebViewListener {
    }

    /** A page's request for an activity (a file chooser); its result goes back to the page. */
    public static class WebResultRequest {
        private final Intent intent;
        private ValueCallback<Uri[]> callback;

        WebResultRequest(Intent intent, ValueCallback<Uri[]> callback) {
            this.intent = intent;
            this.callback = callback;
        }

        public Intent getIntent() {
            return intent;
        }

        /** Answers once: the chosen file when the activity succeeded, else nothing. */
        public void onResult(int resultCode, Intent data) {
            if (callback == null) {
                return;
            }
            callback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            callback = null;
        }
    }

    private ExWebViewListener listener;

    public ExWebView(Context context) {
        this(context, null);
    }

    public ExWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null) {
                    listener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (listener != null) {
                    listener.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            /** A link of the app's own scheme goes to the listener's route; web links load here. */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (listener == null) {
                    return false;
                }
                if (listener.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                String scheme = Uri.parse(url).getScheme();
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    return false;
                }
                listener.onRouteUrl(url);
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (listener != null) {
                    listener.onReceivedTitle(view, title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (listener == null) {
                    return false;
                }
                listener.onActivityRequest(new WebResultRequest(params.createIntent(), callback));
                return true;
            }
        });
    }

    public void setExWebViewListener(ExWebViewListener listener) {
        this.listener = listener;
    }
}
