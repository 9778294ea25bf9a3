/*
 * Wraps the Tencent QQ SDK in one shared object, created on first use and bound to the application
 * context. Callers use it to share a link to a QQ chat or to Qzone, to sign in with QQ, and to
 * check whether the QQ app is on the device. Share and sign-in outcomes arrive through SDK
 * listener callbacks. Those callbacks become values pushed to an RxJava subject or subscriber. The
 * hosting activity's results are handed to the SDK through onActivityResult.
 */
package lorriren.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import lorriren.App;
import lorriren.model.data.QQAuthResult;

import rx.Observable;
import rx.subjects.PublishSubject;

import solid.util.OsUtils;

import tc.lorriren.R;

public final class QQConnector {

    private static QQConnector instance;

    /**
     * Double-checked locking creates the instance once, on the first call, from the App
     * singleton's context.
     */
    public static QQConnector getInstance() {
        if (instance == null) {
            synchronized (QQConnector.class) {
                if (instance == null) {
                    instance = new QQConnector(App.getInstance());
                }
            }
        }
        return instance;
    }

    private final Context context;
    private final Tencent tencent;

    private QQConnector(Context context) {
        this.context = context;
        // This single SDK client serves every share and sign-in made through this object.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
    }

    /**
     * Builds the SDK's share bundle from shareInfo and maps each listener callback to one
     * ShareInfo code on subject: an error gives RESULT_FAIL (1), completion gives RESULT_OK (0)
     * and cancel gives RESULT_CANCEL (2). Only onNext is called, so subscribers see the codes and
     * no completion.
     */
    public void shareToQQ(final Activity activity, ShareInfo.Param shareInfo, final PublishSubject<Integer> subject) {
        Bundle bundle = new Bundle(6);
        bundle.putInt("req_type", 1);
        bundle.putString("title", shareInfo.title);
        bundle.putString("summary", shareInfo.description);
        bundle.putString("targetUrl", shareInfo.targetUrl);
        bundle.putString("imageUrl", shareInfo.imageUrl);
        // The appName comes from the activity's own app_name string resource.
        bundle.putString("appName", activity.getString(R.string.app_name));
        IUiListener listener = new IUiListener() {
            @Override
            public void onError(UiError error) {
                subject.onNext(ShareInfo.RESULT_FAIL);
            }

            @Override
            public void onComplete(Object response) {
                subject.onNext(ShareInfo.RESULT_OK);
            }

            @Override
            public void onCancel() {
                subject.onNext(ShareInfo.RESULT_CANCEL);
            }
        };
        // The qzone flag picks the target, and the same bundle and listener serve both.
        if (shareInfo.qzone) {
            tencent.shareToQzone(activity, bundle, listener);
        } else {
            tencent.shareToQQ(activity, bundle, listener);
        }
    }

    /**
     * Asks QQ to sign in; emits QQ's answer, or null when the sign-in fails or is cancelled.
     */
    public Observable<QQAuthResult> login(final Activity activity) {
        // Each subscription starts a new sign-in with scope "all". On success the SDK's response
        // is turned into a string and parsed by Gson into QQAuthResult. Only onNext is called, so
        // the stream does not complete on its own.
        return Observable.create(subscriber -> tencent.login(activity, "all", new IUiListener() {
            @Override
            public void onError(UiError error) {
                subscriber.onNext(null);
            }

            @Override
            public void onComplete(Object response) {
                subscriber.onNext(new Gson().fromJson(response.toString(), QQAuthResult.class));
            }

            @Override
            public void onCancel() {
                subscriber.onNext(null);
            }
        }));
    }

    /** Asks QQ to sign in; QQ's answer, its failure or the user's cancel goes to the listener. */
    public void login(Activity activity, IUiListener listener) {
        tencent.login(activity, "all", listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        tencent.onActivityResult(requestCode, resultCode, data);
    }

    public boolean isQQAppInstalled() {
        // The check looks for QQ's package name.
        return OsUtils.isAppInstalled(context, "com.tencent.mobileqq");
    }

}
