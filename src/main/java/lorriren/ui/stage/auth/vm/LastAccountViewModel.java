/*
 * Backs the screen that offers the previously signed-in account. The last login user and method
 * are read from AppModel once, at construction, so they reflect the state at that moment. It
 * checks the typed password, logs in through the api and records the session with App. It routes
 * to the register, full login, forgot-password or Weixin auth screens through Flow.
 */
package lorriren.ui.stage.auth.vm;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.api.Api;
import lorriren.model.data.ProfileToken;
import lorriren.model.data.User;
import lorriren.ui.data.ValidateResult;
import lorriren.ui.stage.AuthStage$ForgotPasswordScreen;
import lorriren.ui.stage.AuthStage$LoginScreen;
import lorriren.ui.stage.AuthStage$RegisterScreen;
import lorriren.ui.stage.AuthStage$WeixinAuthScreen;
import lorriren.util.NavUtils;
import lorriren.util.PasswordUtils;

import flow.Flow;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import solid.ui.flow.Stages;

import tc.lorriren.R;

public final class LastAccountViewModel {

    final Api api;
    private final Flow flow;
    private final Activity activity;
    private final User user;
    private final int lastLoginMethod;

    public LastAccountViewModel(Context context) {
        App App = lorriren.App.getInstance();
        AppModel appModel = (AppModel) App.getBean("app_model");
        //noinspection unchecked
        api = (Api) App.getBean("api");

        activity = Stages.getActivity(context);
        flow = Stages.getFlow(context);
        user = appModel.getUserProperty(AppModel.Property.LastLoginUser);
        lastLoginMethod = appModel.getIntProperty(AppModel.Property.LastLoginMethod);
    }

    public User getLastUser() {
        return user;
    }

    public int getLastLoginMethod() {
        return lastLoginMethod;
    }

    /**
     * Only emptiness is checked here, with null and "" treated alike, and the result is error
     * 11002 with the localized message. No length rule applies, unlike ManualResetPasswordModel,
     * which also rejects passwords under 8 characters.
     */
    public ValidateResult validate(String password) {
        if (TextUtils.isEmpty(password)) {
            return ValidateResult.error(11002, activity.getString(R.string.error_password_empty));
        } else {
            return ValidateResult.ok();
        }
    }

    /**
     * The password is digested by PasswordUtils before it is sent. The api call runs on the io
     * scheduler and the token is delivered on the main thread. App.login runs before onNext, so
     * the session is already recorded when the subscriber sees the token.
     */
    public Observable<ProfileToken> login(final String phone, final String password) {
        return Observable.create(new Observable.OnSubscribe<ProfileToken>() {
            @Override
            public void call(Subscriber<? super ProfileToken> subscriber) {
                ProfileToken profileToken = api.login(phone, PasswordUtils.digest(password)).data.toProfileToken(phone);
                App.getInstance().login(0, profileToken.token, profileToken.profile);
                subscriber.onNext(profileToken);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void gotoRegister() {
        flow.goTo(new AuthStage$RegisterScreen());
    }

    /**
     * Passes an empty mobile, which makes LoginViewModel fall back to the device's phone number.
     */
    public void gotoLogin() {
        flow.goTo(new AuthStage$LoginScreen(""));
    }

    public void gotoForgetPasswordCode () {
        flow.goTo(new AuthStage$ForgotPasswordScreen());
    }

    public void exitAndEnterInit() {
        NavUtils.gotoInit(activity);
        activity.finish();
    }

    public void startWeixinAuth() {
        flow.goTo(new AuthStage$WeixinAuthScreen());
    }
}
