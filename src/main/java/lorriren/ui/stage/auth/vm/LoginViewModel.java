/*
 * Backs the mobile-and-password login screen. The starting mobile comes from the LoginScreen
 * scene, with the device's number as a fallback. Input is validated first, then login runs off the
 * main thread and records the session with App. Navigation goes through Flow, except
 * exitAndEnterInit, which starts the init screen and finishes the activity.
 */
package lorriren.ui.stage.auth.vm;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import lorriren.App;
import lorriren.model.api.Api;
import lorriren.model.data.ProfileToken;
import lorriren.ui.data.ValidateResult;
import lorriren.ui.stage.AuthStage$ForgotPasswordScreen;
import lorriren.ui.stage.AuthStage$LoginScreen;
import lorriren.ui.stage.AuthStage$SelectCountryScreen;
import lorriren.ui.stage.AuthStage$WeixinAuthScreen;
import lorriren.ui.stage.Validation;
import lorriren.util.NavUtils;
import lorriren.util.PasswordUtils;

import flow.Flow;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import solid.ui.flow.Stages;
import solid.util.PhoneUtils;

import tc.lorriren.R;

public final class LoginViewModel {

    final Api api;
    private final Flow flow;
    private final Activity activity;
    private final String initialMobile;

    public LoginViewModel(Context context) {
        AuthStage$LoginScreen loginScreen = Stages.getScene(context);
        //noinspection unchecked
        api = (Api) App.getInstance().getBean("api");
        activity = Stages.getActivity(context);
        flow =  Stages.getFlow(context);
        // TextUtils.isEmpty treats null and "" alike. A scene built with "", as
        // LastAccountViewModel.gotoLogin does, therefore uses PhoneUtils.getPhoneNumber instead.
        initialMobile = TextUtils.isEmpty(loginScreen.mobile) ? PhoneUtils.getPhoneNumber(context) : loginScreen.mobile;
    }

    public String getInitialMobile() {
        return initialMobile;
    }

    /**
     * Checks stop at the first failure. With an invalid phone the mobile error is returned and the
     * password is never examined. A valid phone with an empty password gives 11002.
     */
    public ValidateResult validate(String phone, String password) {
        ValidateResult result = Validation.validateMobile(phone);
        if (result.ok) {
            if (TextUtils.isEmpty(password)) {
                result = ValidateResult.error(11002, activity.getString(R.string.error_password_empty));
            } else {
                result =  ValidateResult.ok();
            }
        }
        return result;
    }

    public void goBack() {
        flow.goBack();
    }

    public void gotoSelectCountry() {
        flow.goTo(new AuthStage$SelectCountryScreen());
    }

    public void exitAndEnterInit() {
        NavUtils.gotoInit(activity);
        activity.finish();
    }

    /**
     * Follows the same sequence as the other login paths: digest the password, call the api on the
     * io scheduler, record the session through App.login, then emit the token on the main thread.
     */
    public Observable<ProfileToken> login(final String mobile, final String password) {
        return Observable.create(new Observable.OnSubscribe<ProfileToken>() {
            @Override
            public void call(Subscriber<? super ProfileToken> subscriber) {
                ProfileToken profileToken = api.login(mobile, PasswordUtils.digest(password)).data.toProfileToken(mobile);
                App.getInstance().login(0, profileToken.token, profileToken.profile);
                subscriber.onNext(profileToken);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void gotoForgetPasswordCode() {
        flow.goTo(new AuthStage$ForgotPasswordScreen());
    }

    public void startWeixinAuth() {
        flow.goTo(new AuthStage$WeixinAuthScreen());
    }
}
