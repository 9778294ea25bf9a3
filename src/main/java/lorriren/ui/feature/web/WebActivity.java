/*
 * Shows a web page in an ExWebView and answers requests the page makes for native results.
 * onCreate loads the Intent's data URL with the cookie and headers from WebRequestHelper. The
 * WebView listener decides how links load, sets the toolbar title, clears history, forwards
 * activity requests and saves a resize value from routed URLs. onActivityResult handles the
 * answers: code 2 switches to a new URL, code 103 goes to the pending web request, and code 100
 * runs picked media keys through an RxJava chain off the main thread and reports to
 * window.callback as JSON built by toResultJson. resizeParam lasts from onRouteUrl until the next
 * callJsCallback.
 */
package lorriren.ui.feature.web;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.CookieManager;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.AccountManager;
import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import lorriren.FileManager;
import lorriren.WebRequestHelper;
import lorriren.UrlRoute;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import lorriren.common.util.DialogUtils;
import lorriren.common.util.Logger2;
import lorriren.common.util.CollectionUtils;
import lorriren.model.api.response.NPickResult;
import lorriren.model.data.MediaKey;
import lorriren.model.data.MediaItem2;
import lorriren.model.MediaModel;
import lorriren.presentation.ui.BaseActivity;
import lorriren.ui.widget.ExWebView;
import lorriren.ui.widget.tint.TintProgressDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class WebActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webview)
    ExWebView webview;
    /**
     * The URL from the launching Intent, compared in shouldOverrideUrlLoading and onResume; a
     * successful code 2 result replaces it.
     */
    private String targetUrl;
    /**
     * Set once a code 2 result loads a new URL; from then on every finished page wipes back
     * history, so back leaves the screen instead of returning to older pages.
     */
    private boolean shouldClearHistory = false;
    /**
     * Read from the Intent extra tc.lorriren.extra.RELOAD_ON_RESUME, and turned off by a
     * successful code 2 result.
     */
    private boolean reloadOnResume;
    /**
     * Holds at most one web request waiting on request code 103; onActivityResult answers it and
     * sets it back to null.
     */
    private ExWebView.WebResultRequest pendingRequest;
    /**
     * Quality string taken from a route-101 URL; resolveMediaUrl reads it and callJsCallback
     * resets it.
     */
    private String resizeParam;

    @Override
    public boolean needCheckStoragePermission() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15450, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15450, new Class[0], Void.TYPE);
        } else if (this.webview.canGoBack()) {
            this.webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 15451, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 15451, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        // A new Intent without data is only logged; otherwise its URL loads with headers, while
        // targetUrl keeps its old value for the later comparisons.
        if (uri == null) {
            Logger2.d("EP_WebActivity", "uri is null");
            return;
        }
        String url = uri.toString();
        this.webview.loadUrl(url, WebRequestHelper.getInstance().buildHeaders(this, url));
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15452, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15452, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_with_back);
        setToolbar(true, 0);
        ButterKnife.bind(this);
        // remote WebView debugging only for debuggable builds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        this.webview.setExWebViewListener(new ExWebView.WebViewListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (PatchProxy.isSupport(new Object[]{webView, url}, this, changeQuickRedirect, false, 15465, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{webView, url}, this, changeQuickRedirect, false, 15465, new Class[]{WebView.class, String.class}, Boolean.TYPE)).booleanValue();
                }
                // Three cases: the targetUrl with reloadOnResume is reloaded here with headers and
                // consumed; the targetUrl without it returns false, so the WebView loads it
                // itself; any other URL is loaded here and consumed.
                if (WebActivity.this.targetUrl.equals(url)) {
                    if (WebActivity.this.reloadOnResume) {
                        WebActivity.this.webview.loadUrl(WebActivity.this.targetUrl, WebRequestHelper.getInstance().buildHeaders(WebActivity.this, url));
                        return true;
                    }
                } else {
                    // A link to another host than the opened page's gets none of the user's headers.
                    boolean sameHost = TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(WebActivity.this.targetUrl).getHost());
                    WebActivity.this.webview.loadUrl(url, sameHost ? WebRequestHelper.getInstance().buildHeaders(WebActivity.this, url) : new HashMap<String, String>());
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                if (PatchProxy.isSupport(new Object[]{webView, title}, this, changeQuickRedirect, false, 15464, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{webView, title}, this, changeQuickRedirect, false, 15464, new Class[]{WebView.class, String.class}, Void.TYPE);
                    return;
                }
                if (WebActivity.this.getSupportActionBar() != null) {
                    WebActivity.this.getSupportActionBar().setTitle(title);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                if (PatchProxy.isSupport(new Object[]{webView, url}, this, changeQuickRedirect, false, 15466, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{webView, url}, this, changeQuickRedirect, false, 15466, new Class[]{WebView.class, String.class}, Void.TYPE);
                    return;
                }
                // Runs after each finished page once shouldClearHistory is set, so back history
                // never builds up again.
                if (WebActivity.this.shouldClearHistory) {
                    WebActivity.this.webview.clearHistory();
                }
                super.onPageFinished(webView, url);
            }

            @Override
            public void onActivityRequest(ExWebView.WebResultRequest request) {
                if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 15467, new Class[]{ExWebView.WebResultRequest.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, 15467, new Class[]{ExWebView.WebResultRequest.class}, Void.TYPE);
                } else if (request != null) {
                    // a still pending request is answered as cancelled
                    if (WebActivity.this.pendingRequest != null) {
                        WebActivity.this.pendingRequest.onResult(0, null);
                    }
                    WebActivity.this.pendingRequest = request;
                    // Request code 103 ties the result back to this request in onActivityResult.
                    WebActivity.this.startActivityForResult(request.getIntent(), 103);
                }
            }

            @Override
            public void onRouteUrl(String url) {
                if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 15468, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 15468, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                UrlRoute.UrlRouteMatch match = AccountManager.getUrlRoute().match(url);
                // Only route code 101 stores a resize value. For example, "...?resize=720" sets
                // resizeParam to "720", which resolveMediaUrl turns into 720x1280; a 101 URL
                // without the parameter sets it to null.
                if (match != null && match.code == 101) {
                    WebActivity.this.resizeParam = Uri.parse(url).getQueryParameter("resize");
                }
            }
        });
        Uri uri = getIntent().getData();
        // Without a data URL there is nothing to show, so the activity closes at once.
        if (uri == null) {
            Logger2.d("EP_WebActivity", "uri is null");
            finish();
            return;
        }
        this.targetUrl = uri.toString();
        this.reloadOnResume = getIntent().getBooleanExtra("tc.lorriren.extra.RELOAD_ON_RESUME", false);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The cookie is set before the first load so that the first request already carries it.
        cookieManager.setCookie(this.targetUrl, WebRequestHelper.getInstance().getCookie());
        this.webview.loadUrl(this.targetUrl, WebRequestHelper.getInstance().buildHeaders(this, this.targetUrl));
        Logger2.info("EP_WebActivity", "targetUrl: " + this.targetUrl);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15453, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15453, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Reloads only while the page still shows targetUrl, so returning to a page reached from a
        // link does not jump back.
        if (this.reloadOnResume && this.targetUrl.equals(this.webview.getUrl())) {
            this.webview.loadUrl(this.targetUrl, WebRequestHelper.getInstance().buildHeaders(this, this.targetUrl));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 15454, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 15454, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // A code 2 result with RESULT_OK reads the "url" extra from data. Since 2 is neither 103
        // nor 100, the code then also reaches super.onActivityResult below.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                this.reloadOnResume = false;
                this.targetUrl = data.getStringExtra("url");
                this.webview.loadUrl(this.targetUrl, WebRequestHelper.getInstance().buildHeaders(this, this.targetUrl));
                this.shouldClearHistory = true;
            }
        }
        // A 103 result with no pending request skips this branch and ends in
        // super.onActivityResult.
        if (this.pendingRequest != null && requestCode == 103) {
            this.pendingRequest.onResult(resultCode, data);
            this.pendingRequest = null;
        } else if (requestCode == 100) {
            if (resultCode != RESULT_OK) {
                // Any result other than RESULT_OK reaches the page as code 10002 with the message
                // "user cancelled".
                callJsCallback(toResultJson(10002, "user cancelled", null));
            } else {
                String[] keys = data.getStringArrayExtra("selected_media_keys");
                if (CollectionUtils.isEmpty(keys)) {
                    callJsCallback(toResultJson(10002, "no content", null));
                    return;
                }
                // The user cannot dismiss the dialog; it stays up until onPickSuccess or
                // onPickError dismisses the dialog passed to it.
                ProgressDialog dialog = new TintProgressDialog(this);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                final MediaModel mediaModel = (MediaModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_LIB_MODEL);
                // Each key is mapped and filtered on the io scheduler; toList gathers every
                // survivor, so the page receives exactly one reply, delivered on the main thread.
                Observable.from(keys).map(PickResultMapper.INSTANCE).map(new MediaPathMapper(this, mediaModel)).filter(ResultConverter.INSTANCE).toList().map(ResultFlatMapper.INSTANCE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new PickSuccessAction(this, dialog),
                        new PickErrorAction(this, dialog));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns null unless the key has type 6 and the media is found. Cloud items become "media-"
     * plus their id, and GIFs and videos become a file URI for their path. Other items use a
     * resized file when resizeParam names a known quality and that file exists; otherwise they
     * fall back to the original path. For example, with resizeParam "360" the method asks
     * FileManager for a 360x640 file and uses the original if that file is absent.
     */
    final String resolveMediaUrl(MediaModel mediaModel, MediaKey mediaKey) {
        String str = null;
        if (6 == mediaKey.getType()) {
            MediaItem2 mediaItem = mediaModel.findMedia(mediaKey.getMediaId());
            if (mediaItem != null) {
                if (mediaItem.isCloud()) {
                    str = "media-" + mediaItem.mediaId;
                } else if (mediaItem.isGif() || mediaItem.isVideo()) {
                    str = Uri.fromFile(new File(mediaItem.path)).toString();
                } else {
                    Pair<Integer, Integer> resolution = resolutionForQuality(this.resizeParam);
                    if (resolution == null) {
                        str = Uri.fromFile(new File(mediaItem.path)).toString();
                    } else {
                        File resizedFile = FileManager.getInstance().getResizedFile(mediaItem, resolution.first.intValue(), resolution.second.intValue());
                        if (resizedFile == null || !resizedFile.exists()) {
                            str = Uri.fromFile(new File(mediaItem.path)).toString();
                        } else {
                            str = Uri.fromFile(resizedFile).toString();
                        }
                    }
                }
            }
        }
        return str;
    }

    /**
     * Boxed test for non-null strings, returning Boolean.TRUE when input is present.
     */
    static final Boolean isNonNull(String input) {
        return Boolean.valueOf(input != null);
    }

    /**
     * An empty list gives code 10002 with "no content"; otherwise the list is copied into a String
     * array. For example, ["a","b"] gives code 0, an empty message and two data entries.
     */
    static final String toPickResultJson(List list) {
        String[] data;
        if (CollectionUtils.isEmpty(list)) {
            return toResultJson(10002, "no content", null);
        }
        data = new String[list.size()];
        list.toArray(data);
        return toResultJson(0, "", data);
    }

    final void onPickSuccess(ProgressDialog dialog, String resultJson) {
        DialogUtils.dismiss(dialog);
        callJsCallback(resultJson);
    }

    /**
     * The throwable's message, which may be null, goes to the page with code 10001.
     */
    final void onPickError(ProgressDialog dialog, Throwable throwable) {
        DialogUtils.dismiss(dialog);
        throwable.printStackTrace();
        callJsCallback(toResultJson(10001, throwable.getMessage(), null));
    }

    /**
     * Clearing resizeParam means a resize choice applies to one pick only. The result is placed
     * inside single quotes in a javascript: URL and passed to window.callback.
     */
    private void callJsCallback(String result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 15455, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 15455, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.resizeParam = null;
        this.webview.loadUrl("javascript:window.callback('" + result + "')");
    }

    /**
     * Stamps the reply with the current time in milliseconds; if Gson throws, the caller gets an
     * empty string instead of JSON.
     */
    private static String toResultJson(int code, String message, String[] data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), message, data}, null, changeQuickRedirect, true, 15456, new Class[]{Integer.TYPE, String.class, String[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(code), message, data}, null, changeQuickRedirect, true, 15456, new Class[]{Integer.TYPE, String.class, String[].class}, String.class);
        }
        NPickResult result = new NPickResult();
        result.timestamp = System.currentTimeMillis();
        result.code = code;
        result.message = message;
        result.data = data;
        String jsonResult = "";
        try {
            return new Gson().toJson(result);
        } catch (Throwable th) {
            return jsonResult;
        }
    }

    /**
     * Maps "1080", "720" and "360" to a width-and-height pair (1080x1920, 720x1280, 360x640). An
     * empty or unknown value such as "480" gives null, which resolveMediaUrl treats as "use the
     * original file".
     */
    private static Pair<Integer, Integer> resolutionForQuality(String quality) {
        if (PatchProxy.isSupport(new Object[]{quality}, null, changeQuickRedirect, true, 15457, new Class[]{String.class}, Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{quality}, null, changeQuickRedirect, true, 15457, new Class[]{String.class}, Pair.class);
        } else if (TextUtils.isEmpty(quality)) {
            return null;
        } else {
            int index;
            switch (quality) {
                case "1080":
                    index = 0;
                    break;
                case "720":
                    index = 1;
                    break;
                case "360":
                    index = 2;
                    break;
                default:
                    index = -1;
                    break;
            }
            switch (index) {
                case 0:
                    return Pair.create(Integer.valueOf(1080), Integer.valueOf(1920));
                case 1:
                    return Pair.create(Integer.valueOf(720), Integer.valueOf(1280));
                case 2:
                    return Pair.create(Integer.valueOf(360), Integer.valueOf(640));
                default:
                    return null;
            }
        }
    }
}
