/*
 * Backs the screen where a Weixin user enters a mobile to bind. It reads the WeixinUser from the
 * current scene and validates the mobile. It then requests an SMS code through an observable that
 * does its work off the main thread, and navigates to country selection or to the verify-code
 * screen. The api, shareBucket and weixinUser fields are package-visible because the code request
 * reads them.
 */
package lorriren.ui.stage.auth.vm;

import android.app.Activity;
import android.content.Context;

import lorriren.App;
import lorriren.model.api.Api;
import lorriren.model.data.User;
import lorriren.model.data.WeixinProfileToken;
import lorriren.model.data.WeixinUser;
import lorriren.ShareBucket;
import lorriren.ui.data.ValidateResult;
import lorriren.ui.stage.AuthStage$SelectCountryScreen;
import lorriren.ui.stage.AuthStage$WeixinBindMobileScreen;
import lorriren.ui.stage.AuthStage$WeixinVerifyCodeScreen;
import lorriren.ui.stage.Validation;
import lorriren.util.analytics.AnalyticKit;

import flow.Flow;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import solid.ui.flow.Stages;

public final class WeixinBindMobileViewModel {
    final Api api;
    final ShareBucket shareBucket;
    final WeixinUser weixinUser;
    private final Activity activity;
    private final Flow flow;

    public WeixinBindMobileViewModel(Context context) {
        this.api = (Api) App.getInstance().getBean("api");
        this.shareBucket = ((ShareBucket) App.getInstance().getBean("share_bucket"));
        this.activity = Stages.getActivity(context);
        this.flow = Stages.getFlow(context);
        AuthStage$WeixinBindMobileScreen scene = (AuthStage$WeixinBindMobileScreen) Stages.getScene(context);
        this.weixinUser = scene.weixinUser;
    }

    public WeixinUser getWeixinUser() {
        return weixinUser;
    }

    public ValidateResult validate(String mobile) {
        // Delegates to Validation.validateMobile, so the mobile rules are not defined here.
        return Validation.validateMobile(mobile);
    }

    public void goBack() {
        flow.goBack();
    }

    public void gotoSelectCountry() {
        // Pushes the country screen on top, so its back step returns here.
        flow.goTo(new AuthStage$SelectCountryScreen());
    }

    public void gotoVerify(String mobile, WeixinUser weixinUser, User user) {
        // Analytics is recorded before navigating. The verify screen receives the mobile along
        // with both users.
        AnalyticKit.codeEnter();
        flow.goTo(new AuthStage$WeixinVerifyCodeScreen(weixinUser, user, mobile));
    }

    public Observable<WeixinProfileToken> requestCode(final String mobileNumber) {
        // The request runs on the io scheduler and results arrive on the Android main thread.
        return Observable.create(new WeixinBindMobileViewModel$1(this, mobileNumber))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
