/*
 * Backs the verification-code step of registration. Name, mobile and password come from the
 * RegisterCodeScreen scene that RegisterViewModel builds, and they are fixed for this instance.
 * The user enters the code, and register submits everything and logs the new account in. The
 * resend helpers share the "code.register" ShareBucket entry with RegisterViewModel, so the
 * countdown started on the previous screen carries over.
 */
package lorriren.ui.stage.auth.vm;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import lorriren.model.api.Api;
import lorriren.model.data.ProfileToken;
import lorriren.ShareBucket;
import lorriren.ui.data.ValidateResult;
import lorriren.ui.data.VerifyCodeInfo;
import lorriren.ui.stage.AuthStage$RegisterCodeScreen;
import lorriren.util.NavUtils;
import lorriren.util.PasswordUtils;
import lorriren.util.Verifies;

import flow.Flow;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import solid.ui.flow.Stages;

import tc.lorriren.R;

public final class RegisterCodeViewModel {

    final Api api;
    final String mobile;
    final String password;
    final String name;
    final ShareBucket shareBucket;
    private final Activity activity;
    private final Flow flow;

    public RegisterCodeViewModel(Context context) {
        lorriren.App App = lorriren.App.getInstance();
        //noinspection unchecked
        api = (Api) App.getBean("api");
        activity = Stages.getActivity(context);
        flow = Stages.getFlow(context);
        shareBucket = (ShareBucket) App.getBean("share_bucket");
        // The scene must be a RegisterCodeScreen. Its fields are copied here once and not read
        // again.
        AuthStage$RegisterCodeScreen loginScreen = Stages.getScene(context);
        mobile = loginScreen.mobile;
        password = loginScreen.password;
        name = loginScreen.name;
    }

    public String getMobile() {
        return mobile;
    }

    public void exitAndEnterInit() {
        NavUtils.gotoInit(activity);
        activity.finish();
    }

    public ValidateResult validate(String code) {
        if (TextUtils.isEmpty(code)) {
            return ValidateResult.error(11004, activity.getString(R.string.error_code_empty));
        } else {
            return ValidateResult.ok();
        }
    }

    /**
     * The stored password is digested only at submit time. The call runs on the io scheduler,
     * App.login records the session before onNext, and the token arrives on the main thread.
     */
    public Observable<ProfileToken> register(final String code) {
        return Observable.create(new Observable.OnSubscribe<ProfileToken>() {
            @Override
            public void call(Subscriber<? super ProfileToken> subscriber) {
                ProfileToken profileToken = api.register(mobile, name, PasswordUtils.digest(password), code).data.toProfileToken(mobile);
                lorriren.App.getInstance().login(0, profileToken.token, profileToken.profile);
                subscriber.onNext(profileToken);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads the "code.register" entry and writes it back, then asks Verifies how many seconds
     * remain for this mobile at the current time.
     */
    public int getResendRemainingSeconds() {
        VerifyCodeInfo verifyCodeInfo = (VerifyCodeInfo) shareBucket.takeObject("code.register");
        shareBucket.putObject("code.register", verifyCodeInfo);
        return Verifies.getRemainingSeconds(mobile, System.currentTimeMillis(), verifyCodeInfo);
    }

    /**
     * Unlike register, this sets no scheduler, so the api request runs on the subscribing thread.
     * A new code is sent only when Verifies.needRefreshCode allows it; otherwise the old info is
     * put back unchanged. It emits a single null, since Void has no values.
     */
    public Observable<Void> resendCode() {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                VerifyCodeInfo verifyCodeInfo = (VerifyCodeInfo) shareBucket.takeObject("code.register");
                long curMills = System.currentTimeMillis();
                if (Verifies.needRefreshCode(mobile, curMills, verifyCodeInfo)) {
                    api.getRegisterCode(mobile);
                    verifyCodeInfo = new VerifyCodeInfo(mobile, curMills, null);
                    shareBucket.putObject("code.register", verifyCodeInfo);
                } else {
                    shareBucket.putObject("code.register", verifyCodeInfo);
                }

                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });

    }
}
