/*
 * Loads a Weex template named by the "page_name" intent extra and renders it as this activity's
 * content view. An optional "page_query" string is converted to JSON and passed as the page's
 * initial data. A cancelable progress dialog is shown while the template loads. The load
 * subscription is kept so that cancelling the dialog or destroying the activity stops it. Page
 * enter and exit are reported to analytics on resume and pause.
 */
package lorriren.ui.feature.weex;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import androidx.core.util.Pair;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import lorriren.Analytics2;
import lorriren.common.util.DialogUtils;
import lorriren.FilePaths;
import rx.schedulers.Schedulers;
import lorriren.common.util.Logger;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import lorriren.PageType;
import lorriren.R;
import rx.Subscription;
import lorriren.ServiceLocator;
import lorriren.common.util.ToastUtils;
import lorriren.model.error.EPClientError;
import lorriren.ui.widget.tint.TintProgressDialog;

// weex ui
public class WeexActivity extends BaseWeexActivity implements IWXRenderListener {

    /**
     * Dismissed by the success branch, the error branch and onDestroy, whichever runs first.
     */
    private ProgressDialog progressDialog;

    /**
     * Kept so that both the dialog's cancel listener and onDestroy can stop a load that is still
     * in flight.
     */
    private Subscription subscription;

    @Override
    protected void renderTemplate(WXSDKInstance wxsdkInstance) {
        String pageName = getIntent().getStringExtra("page_name");
        String pageQuery = getIntent().getStringExtra("page_query");

        // Without a page name there is nothing to load, so the activity closes at once.
        if (TextUtils.isEmpty(pageName)) {
            finish();
            return;
        }

        WeexTemplateLoader templateLoader = new WeexTemplateLoader(this);

        subscription = templateLoader.load(pageName, ServiceLocator.getTemplateApi())
            .map(new Func1<String, Pair<String, String>>() {
                @Override
                public Pair<String, String> call(String s) {
                    // For example, a pageQuery of "a=1&b" becomes {"a":"1","b":""} as initial
                    // data, and a null from queryToJson passes no data.
                    if (TextUtils.isEmpty(pageQuery)) {
                        return Pair.create(s, null);
                    } else {
                        return Pair.create(s, queryToJson(pageQuery));
                    }
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(pair -> {
                DialogUtils.dismiss(progressDialog);

                // An empty template counts as a failure, so the user sees the invalid-intent toast
                // and the activity closes.
                if (TextUtils.isEmpty(pair.first)) {
                    Logger.d("EP_WeexActivity", "failed to load template, empty template.");
                    ToastUtils.show(WeexActivity.this, R.string.error_invalid_intent);
                    finish();
                } else {
                    // The listener is registered before render so that onViewCreated receives the
                    // rendered view.
                    wxsdkInstance.registerRenderListener(WeexActivity.this);
                    wxsdkInstance.render(pageName, pair.first, null, pair.second, -1, -1, WXRenderStrategy.APPEND_ASYNC);
                }
            }, throwable -> {
                DialogUtils.dismiss(progressDialog);
                throwable.printStackTrace();
                Logger.d("EP_WeexActivity", "failed to load template," + throwable.getMessage());
                try {
                    // The cast throws for errors that are not EPClientError, and the catch then
                    // shows the generic toast. Code 12001 shows the network toast instead.
                    if (((EPClientError) throwable).getCode() == 12001) {
                        ToastUtils.show(WeexActivity.this, R.string.network_toast_checkNetworkDueToNoData);
                    } else {
                        ToastUtils.show(WeexActivity.this, R.string.error_invalid_intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(WeexActivity.this, R.string.error_invalid_intent);
                }
                finish();
            });

        progressDialog = new TintProgressDialog(this);
        // Back-press cancel is allowed and stops the load, while touches outside the dialog do not
        // cancel it.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
                finish();
            }
        });
        progressDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Analytics2.trackPageEnter(PageType.WEEX);
    }

    @Override
    protected void onPause() {
        super.onPause();

        Analytics2.trackPageExit(PageType.WEEX);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unsubscribing stops a pending load from later calling back into an activity that is
        // already destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        DialogUtils.dismiss(progressDialog);
    }

    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        // The root view produced by Weex becomes the whole content of this activity.
        setContentView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {

    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String s, String s1) {
        // Render errors are only logged, and the activity stays open.
        Logger.d("EP_WeexActivity", "weex render failed, errCode: " + s + ", msg: " + s1);
    }

    /**
     * Splits the query on "&" and each piece on "=". Two parts store a URL-decoded value, one part
     * stores "", and more parts are skipped. For example, "x=1&y=&z=a=b" gives {"x":"1","y":""},
     * because split drops the trailing empty part of "y=". Any throwable gives null.
     */
    private static String queryToJson(String query) {
        try {
            JsonObject object = new JsonObject();
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                String[] bits = pair.split("=");
                if (bits.length == 2) {
                    object.addProperty(bits[0], FilePaths.decodeUrl(bits[1]));
                } else if (bits.length == 1) {
                    object.addProperty(bits[0], "");
                }
            }

            return object.toString();
        } catch (Throwable e) {
            return null;
        }
    }
}
