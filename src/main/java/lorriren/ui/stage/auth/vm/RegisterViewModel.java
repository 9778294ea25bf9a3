/*
 * Backs the first registration screen: it validates name, mobile and password, requests a
 * registration code, and moves to the code-entry screen carrying those three values. The mobile
 * field starts from the RegisterScreen scene. The last code request is recorded under
 * "code.register" in the ShareBucket, which RegisterCodeViewModel reads for its resend countdown.
 */
package lorriren.ui.stage.auth.vm;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;

import lorriren.model.api.Api;
import lorriren.ShareBucket;
import lorriren.ui.data.ValidateResult;
import lorriren.ui.data.VerifyCodeInfo;
import lorriren.ui.stage.AuthStage$LoginScreen;
import lorriren.ui.stage.AuthStage$RegisterCodeScreen;
import lorriren.ui.stage.AuthStage$RegisterScreen;
import lorriren.ui.stage.AuthStage$SelectCountryScreen;
import lorriren.ui.stage.Validation;
import lorriren.util.Verifies;

import flow.Flow;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import solid.ui.flow.Stages;

public final class RegisterViewModel {

    public String mobile = null;
    final Api api;
    final ShareBucket shareBucket;
    private final Flow flow;
    private final Activity activity;

    public RegisterViewModel(Context context) {
        flow = Stages.getFlow(context);
        activity = Stages.getActivity(context);
        api = (Api) lorriren.App.getInstance().getBean("api");
        shareBucket = (ShareBucket) lorriren.App.getInstance().getBean("share_bucket");
        AuthStage$RegisterScreen registerScreen = Stages.getScene(context);
        mobile = registerScreen.mobile;
    }

    public void goBack() {
        flow.goBack();
    }

    /**
     * The argument order differs from the screen constructor, which takes mobile, name, password.
     */
    public void gotoRegisterCode(String name, String mobile, String password) {
        flow.goTo(new AuthStage$RegisterCodeScreen(mobile, name, password));
    }

    public void gotoLogin(String phone) {
        flow.goTo(new AuthStage$LoginScreen(phone));
    }

    public void gotoSelectCountry() {
        flow.goTo(new AuthStage$SelectCountryScreen());
    }

    /**
     * Checks run name, then mobile, then password, and the first failure is returned. The shared
     * Validation rules decide what counts as valid.
     */
    public ValidateResult validate(String name, String phone, String password) {
        ValidateResult result = Validation.validateName(name);
        if (result.ok) {
            // validate phone
            result = Validation.validateMobile(phone);
            if (result.ok) {
                // validate password
                result = Validation.validatePassword(password);
            }
        }
        return result;
    }

    /**
     * The mobile parameter shadows the field, so the number passed in is used, not the scene's. A
     * code is requested only when Verifies.needRefreshCode allows it for this number and time. The
     * new info stores the mobile and request time; otherwise the old info is put back. It runs on
     * io and emits a single null on the main thread.
     */
    public Observable<Void> requestRegisterCode(@NonNull final String mobile) {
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
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
