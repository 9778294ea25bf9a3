/*
 * Backs the verify-code step of Weixin sign-up. It takes the mobile, Weixin user and user from the
 * current scene, checks that a code was entered, registers or binds with it, and handles
 * resending. Resend timing and the resend itself share the "code.weixin_bind_mobile" entry with
 * the bind-mobile screen. The api, shareBucket, mobile and weixinUser fields are package-visible
 * because the request classes read them.
 */
package lorriren.ui.stage.auth.vm;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import lorriren.App;
import lorriren.model.api.Api;
import lorriren.model.data.ProfileToken;
import lorriren.model.data.User;
import lorriren.model.data.WeixinProfileToken;
import lorriren.model.data.WeixinUser;
import lorriren.ShareBucket;
import lorriren.ui.data.ValidateResult;
import lorriren.ui.data.VerifyCodeInfo;
import lorriren.ui.stage.AuthStage$WeixinVerifyCodeScreen;
import lorriren.util.NavUtils;
import lorriren.util.Verifies;

import flow.Flow;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import solid.ui.flow.Stages;

import tc.lorriren.R;

public final class WeixinVerifyCodeViewModel {
    final Api api;
    final ShareBucket shareBucket;
    final String mobile;
    final WeixinUser weixinUser;
    private final User user;
    private final Activity activity;
    private final Flow flow;

    public WeixinVerifyCodeViewModel(Context context) {
        this.api = (Api) App.getInstance().getBean("api");
        this.activity = Stages.getActivity(context);
        this.flow = Stages.getFlow(context);
        this.shareBucket = (ShareBucket) App.getInstance().getBean("share_bucket");
        AuthStage$WeixinVerifyCodeScreen scene = (AuthStage$WeixinVerifyCodeScreen) Stages.getScene(context);
        this.mobile = scene.mobile;
        this.weixinUser = scene.weixinUser;
        this.user = scene.user;
    }

    public String getMobile() {
        return mobile;
    }

    public WeixinUser getWeixinUser() {
        return weixinUser;
    }

    public User getUser() {
        return user;
    }

    public void exitAndEnterInit() {
        // Starts the init screen, then finishes this activity.
        NavUtils.gotoInit(activity);
        activity.finish();
    }

    public ValidateResult validate(String code) {
        // Only emptiness is checked here; null and "" both give 11004.
        if (TextUtils.isEmpty(code)) {
            return ValidateResult.error(11004, activity.getString(R.string.error_code_empty));
        }
        return ValidateResult.ok();
    }

    public Observable<ProfileToken> registerOrBind(final String code) {
        // Registration runs on the io scheduler, and its result is delivered on the main thread
        // after login has been done.
        return Observable.create(new WeixinVerifyCodeViewModel$1(this, code))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public int getResendRemainingSeconds() {
        // Takes and restores the entry, so reading the remaining seconds leaves it in place for
        // resendCode.
        VerifyCodeInfo codeInfo = (VerifyCodeInfo) shareBucket.takeObject("code.weixin_bind_mobile");
        shareBucket.putObject("code.weixin_bind_mobile", codeInfo);

        return Verifies.getRemainingSeconds(mobile, System.currentTimeMillis(), codeInfo);
    }

    public Observable<WeixinProfileToken> resendCode() {
        // No schedulers are set, so the resend request runs on whichever thread subscribes.
        return Observable.create(new WeixinVerifyCodeViewModel$2(this));
    }
}
