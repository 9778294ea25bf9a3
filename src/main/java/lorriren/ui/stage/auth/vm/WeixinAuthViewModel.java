/*
 * Drives the Weixin authorization screen. It sends an OAuth request through WeixinKit, then
 * exchanges the returned code with login. After that it either leaves for the init screen or
 * replaces this screen with the mobile-binding one. A flag kept on the scene object marks whether
 * a Weixin response still needs checking; this class reads and clears it.
 */
package lorriren.ui.stage.auth.vm;

import android.app.Activity;
import android.content.Context;

import lorriren.App;
import lorriren.model.api.Api;
import lorriren.model.data.WeixinAuthResult;
import lorriren.model.data.WeixinProfileToken;
import lorriren.model.data.WeixinUser;
import lorriren.ui.stage.AuthStage$WeixinAuthScreen;
import lorriren.ui.stage.AuthStage$WeixinBindMobileScreen;
import lorriren.util.NavUtils;
import lorriren.util.analytics.AnalyticKit;

import flow.Backstack;
import flow.Flow;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import solid.ui.flow.Stages;

import tc.lorriren.wxapi.WeixinKit;

public final class WeixinAuthViewModel {
    final Api api;
    private final Activity activity;
    private final Flow flow;
    private final AuthStage$WeixinAuthScreen scene;
    private final WeixinKit weixinApi;

    public WeixinAuthViewModel(Context context) {
        this.api = (Api) App.getInstance().getBean("api");
        this.activity = Stages.getActivity(context);
        this.flow = Stages.getFlow(context);
        this.weixinApi = WeixinKit.getInstance();
        this.scene = (AuthStage$WeixinAuthScreen) Stages.getScene(context);
    }

    public void goBack() {
        flow.goBack();
    }

    /**
     * Reads the flag from the scene object, so every view model built for that scene sees the same
     * value.
     */
    public boolean shouldCheckWeixinResponse() {
        return scene.checkWeixinResponse;
    }

    /**
     * Call this after handling the response, so a later check on the same scene does not handle it
     * twice.
     */
    public void clearCheckWeixinResponse() {
        scene.checkWeixinResponse = false;
    }

    public Observable<WeixinAuthResult> sendWeixinAuthRequest() {
        return weixinApi.sendOAuthRequest();
    }

    public Observable<WeixinProfileToken> login(final String weixinCode) {
        // The login call runs on the io scheduler and its result is delivered on the Android main
        // thread, so subscribers may touch views.
        return Observable.create(new WeixinAuthViewModel$1(this, weixinCode))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void exitAndEnterInit() {
        // Opens the init screen before finishing this activity.
        NavUtils.gotoInit(activity);
        activity.finish();
    }

    public void gotoBindMobile(WeixinUser weixinUser) {
        // Pops this screen before pushing the bind screen, so going back from the bind screen
        // skips the authorization screen.
        Backstack.Builder builder = flow.getBackstack().buildUpon();
        builder.pop();
        builder.push(new AuthStage$WeixinBindMobileScreen(weixinUser));
        // Recorded before the new backstack is applied.
        AnalyticKit.mobileBindEnter();
        flow.forward(builder.build());
    }
}
