/*
 * Shows a postcard web page in an ExWebView and turns its link clicks into native actions. Every
 * navigation goes to a UrlRouter built in initRouter: a URL registered under the share/postcard
 * pattern opens a share chooser, and any URL the router does not take opens in WebActivity. The
 * toolbar's send item runs the page's createPoster() script and shows a loading dialog, which only
 * the share handler dismisses. A result for request code 100 passes a chosen cover id back into
 * the page through setPosterCover.
 */
package lorriren.ui.feature.postcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.ShareAction;
import lorriren.WebRequestHelper;
import lorriren.UrlHandler;
import lorriren.UrlHandlerRegistry;
import lorriren.UrlParams;
import lorriren.UrlRouter;
import lorriren.ShareHelper;
import lorriren.ShareContent;
import lorriren.common.util.DialogUtils;
import lorriren.common.util.IntentUtils;
import lorriren.common.util.Logger2;
import lorriren.model.AppModel;
import lorriren.model.RecommendModel;
import lorriren.presentation.ui.BaseActivity;
import lorriren.ui.feature.share.ShareLauncher;
import lorriren.ui.feature.web.WebActivity;
import lorriren.ui.widget.ExWebView;
import lorriren.ui.widget.tint.TintProgressDialog;

public class PostcardActivity extends BaseActivity {

    private static final String logTag = PostcardActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.webview)
    ExWebView webview;

    private ProgressDialog loadingDialog;
    private long cardId;
    /**
     * Built in initRouter before the WebView listener is set, so shouldOverrideUrlLoading never
     * sees it null.
     */
    private UrlRouter router;
    private String postcardUrl;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postcard);
        ButterKnife.bind(this);
        // Must run before any page loads, because both the URL listener and the share handler
        // depend on router.
        initRouter();

        // Falls back to 0 when the intent has no card_id extra; the value is later sent with the
        // share report.
        cardId = getIntent().getLongExtra("card_id", 0);

        toolbar.setNavigationIcon(R.drawable.ic_navbar_back);
        toolbar.inflateMenu(R.menu.postcard_send);
        toolbar.setNavigationOnClickListener(v -> {
            try {
                onBackPressed();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });

        loadingDialog = new TintProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.general_loading));
        // when the loading dialog is shown, we disable touches outside of it
        loadingDialog.setCanceledOnTouchOutside(false);

        // Remote WebView debugging is turned on only for debuggable builds, and only from KitKat
        // on, where this static method first exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && 0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webview.setExWebViewListener(new ExWebView.WebViewListener() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                toolbar.setTitle(title);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // The handler returns true for every URL, so the WebView never loads a clicked
                // link itself. Anything the router rejects opens in a separate WebActivity
                // instead.
                if (!router.handle(PostcardActivity.this, url)) {
                    Intent intent = new Intent(PostcardActivity.this, WebActivity.class);
                    @SuppressLint("IntentUri") Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    startActivity(intent);
                }
                return true;
            }
        });
        toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.send:
                    // Asks the page to build the poster. The loading dialog stays up until the
                    // page navigates to the share URL and the handler dismisses it.
                    webview.loadUrl("javascript:createPoster()");
                    loadingDialog.show();
                    break;
            }
            return true;
        });

        Uri intentUri = getIntent().getData();
        // Without a data URI there is nothing to show, so the activity closes at once.
        if (intentUri == null) {
            Logger2.d(logTag, "uri is null");
            finish();
        } else {
            postcardUrl = intentUri.toString();
            // Headers come from WebRequestHelper for this exact URL, so the first request carries
            // them. Later navigations are intercepted and never reach this call.
            webview.loadUrl(postcardUrl, WebRequestHelper.getInstance().getHeaders(this, postcardUrl));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, which also keeps data from being read when no
        // result was set.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 100: {
                String coverId = data.getStringExtra("resource_id");
                // The resource id is placed inside single quotes in a JavaScript call; for
                // example, a coverId of abc gives javascript:setPosterCover('abc').
                webview.loadUrl("javascript:setPosterCover('" + coverId + "')");
                break;
            }
        }
    }

    private void initRouter() {
        // Matches URLs under three prefixes. Its single route has a condition that always returns
        // true, so the registry below is checked for every matching URL.
        router = new UrlRouter.Builder()
            .addPrefix("https://lorriren.cn")
            .addPrefix("https://wx.lorriren.cn")
            .addPrefix("lorriren:/")
            .addRoute(() -> true, new UrlHandlerRegistry.Builder()
                .register("^/share/postcard$", new UrlHandler() {

                    @Override
                    public boolean handle(Context context, String url, UrlParams params) {
                        // Without an Activity the share chooser cannot open, but returning true
                        // still marks the URL as handled.
                        if (!(context instanceof Activity)) {
                            return true;
                        }
                        DialogUtils.dismiss(loadingDialog);
                        // title, description, url and coverUrl come from the URL's parameters. The
                        // same link fills both url and link on the content.
                        String title = params.get("title");
                        String desc = params.get("description");
                        String link = params.get("url");
                        String imageUrl = params.get("coverUrl");

                        AppModel appModel = (AppModel) ServiceLocator.getInstance()
                            .get(BeanKeys.BEAN_APP_MODEL);

                        // Reads the current profile name from the registered AppModel and passes
                        // it to ShareHelper with the chosen channel.
                        final String userName = appModel.getProfile().name;
                        final ShareContent content = new ShareContent();
                        content.title = title;
                        content.description = desc;
                        content.url = link;
                        content.link = link;
                        content.imageUrl = imageUrl;

                        ShareLauncher.show((Activity) context,
                            IntentUtils.createShareIntent(), "", shareAction -> {
                                shareContent(content, userName, shareAction);
                            });

                        // getOrNull allows the recommend model to be missing, and in that case no
                        // card action is reported.
                        RecommendModel recommendModel = (RecommendModel)
                            ServiceLocator.getInstance()
                            .getOrNull(BeanKeys.BEAN_SESSION_RECOMMEND_MODEL);
                        if (recommendModel != null) {
                            recommendModel.reportCardAction(cardId,
                                6, null);
                        }
                        return true;
                    }

                    private void shareContent(ShareContent content,
                                              String userName,
                                              ShareAction shareAction) {
                        ShareHelper.share(PostcardActivity.this, content, userName,
                            shareAction.channel, shareAction.shareType);
                    }
                })
                .build())
            .build();
    }
}
