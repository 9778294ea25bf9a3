/*
 * Shows the page at the intent's Uri in a WebView with JavaScript enabled, adding request headers
 * that depend on whether the page host matches trustedHost. onCreate sets up the toolbar, user
 * agent and clients, then builds additionalHeaders and loads targetUrl. onResume reloads with the
 * same headers when EXTRA_RELOAD_ON_RESUME was set. Each link followed in the page is first
 * offered to schemaKit and otherwise opened in a new WebActivity that inherits the current
 * trustedHost, so the first page's host decides which later pages receive the account and device
 * headers.
 */
package lorriren.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.collection.ArrayMap;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.SessionModel;
import lorriren.util.BaseActivity;
import lorriren.util.schema.SchemaKit;

import java.util.Map;

import solid.util.L;
import solid.util.OsUtils;

import tc.lorriren.R;

public class WebActivity extends BaseActivity {

    static final String TAG = WebActivity.class.getSimpleName();
    public static final String EXTRA_RELOAD_ON_RESUME = "tc.lorriren.extra.RELOAD_ON_RESUME";
    private static final String EXTRA_TRUSTED_HOST = "tc.lorriren.extra.TRUSTED_HOST";
    private String trustedHost;
    private String targetUrl;
    private Map<String, String> additionalHeaders = new ArrayMap<>(1);
    private boolean reloadOnResume;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.webview)
    WebView webview;

    SchemaKit schemaKit;

    @SuppressLint("SetJavaScriptEnabled")
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        schemaKit = (SchemaKit) App.getInstance().getBean("schema_kit");

        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    WebActivity.this.onBackPressed();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging is turned on only for debuggable builds, and the call
            // exists only from API 19.
            boolean isDebuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
            if (isDebuggable) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        webview.getSettings().setJavaScriptEnabled(true);

        String userAgent = webview.getSettings().getUserAgentString();
        // An empty default agent is replaced outright; otherwise the app's agent is appended
        // unless the default already contains "LorriRen", so it is never added twice.
        if (TextUtils.isEmpty(userAgent)) {
            webview.getSettings().setUserAgentString(App.getInstance().getUserAgent());
        } else if (!userAgent.contains("LorriRen")) {
            webview.getSettings().setUserAgentString(userAgent + " " + App.getInstance().getUserAgent());
        }

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.i(TAG, url);

                // Returning true stops the WebView from loading the url itself; both paths return
                // true, so this page never navigates in place.
                if (schemaKit.action(WebActivity.this, url)) {
                    return true;
                }

                Intent intent = new Intent(WebActivity.this, WebActivity.class);
                intent.setData(Uri.parse(url));
                intent.putExtra(EXTRA_TRUSTED_HOST, trustedHost);
                startActivity(intent);
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                toolbar.setTitle(title);
            }
        });

        Uri uri = getIntent().getData();

        // Without a Uri there is nothing to load, so the screen closes before any headers are
        // built.
        if (uri == null) {
            L.e(TAG, "uri is null");
            finish();
            return;
        }

        targetUrl = uri.toString();
        reloadOnResume = getIntent().getBooleanExtra(EXTRA_RELOAD_ON_RESUME, false);
        // A page opened from a link keeps the host passed by its parent, and only the first page
        // in a chain uses its own host. Example: starting at example.org and following a link to
        // example.net leaves trustedHost as example.org, so trusted is false on the second page.
        trustedHost = getIntent().hasExtra(EXTRA_TRUSTED_HOST)
                ? getIntent().getStringExtra(EXTRA_TRUSTED_HOST) : uri.getHost();
        // The host comparison ignores case; a Uri without a host, or a null trustedHost, never
        // matches.
        boolean trusted = uri.getHost() != null && uri.getHost().equalsIgnoreCase(trustedHost);

        AppModel appModel = (AppModel) App.getInstance().getBean("app_model");
        String accessToken = appModel.getStringProperty(AppModel.Property.CurrentAccessToken);
        // The bearer token, device MAC and IMEI are each added only on a matching host and only
        // when non-empty, while X-Api-Version is sent on every load.
        if (trusted && !TextUtils.isEmpty(accessToken)) {
            additionalHeaders.put("Authorization", "Bearer " + accessToken);
        }
        additionalHeaders.put("X-Api-Version", "20160315");
        String mac = OsUtils.getMacAddress(this);
        if (trusted && !TextUtils.isEmpty(mac)) {
            additionalHeaders.put("X-Device-Mac", mac);
        }
        String imei = OsUtils.getImei(this);
        if (trusted && !TextUtils.isEmpty(imei)) {
            additionalHeaders.put("X-Device-IMEI", imei);
        }

        // optBean can yield null, and then X-Locked is left out; otherwise it is "0" when the
        // password state is unlocked and "1" when it is locked.
        SessionModel sessionModel = (SessionModel) App.getInstance().optBean("session_model");
        if (sessionModel != null) {
            boolean opened = sessionModel.isPasswordStateUnlocked();
            additionalHeaders.put("X-Locked", opened ? "0" : "1");
        }

        webview.loadUrl(targetUrl, additionalHeaders);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads with the headers built once in onCreate; they are not rebuilt here.
        if (reloadOnResume) {
            webview.loadUrl(targetUrl, additionalHeaders);
        }
    }
}
