/*
 * Backs the forgot-password screen: it checks the typed mobile number, moves between screens
 * through Flow, and asks the api for a reset code. Collaborators come from the App bean registry,
 * while activity and flow are resolved from the view's context. The last code request is kept in
 * the ShareBucket under "code.forgot_password", the same key ManualResetPasswordModel reads, so
 * both screens share one resend timer.
 */
package lorriren.ui.stage.auth.vm;

import android.app.Activity;
import android.content.Context;

import lorriren.App;
import lorriren.model.api.Api;
import lorriren.ShareBucket;
import lorriren.ui.data.ValidateResult;
import lorriren.ui.data.VerifyCodeInfo;
import lorriren.ui.stage.AuthStage$ResetPasswordScreen;
import lorriren.ui.stage.AuthStage$SelectCountryScreen;
import lorriren.ui.stage.Validation;
import lorriren.util.Verifies;

import flow.Flow;

import rx.Observable;
import rx.Subscriber;

import solid.ui.flow.Stages;

public final class ForgotPasswordViewModel {

    final Api api;
    final ShareBucket shareBucket;
    private final Activity activity;
    private final Flow flow;

    public ForgotPasswordViewModel(Context context) {
        App app = App.getInstance();
        //noinspection unchecked
        api = (Api) app.getBean("api");
        //noinspection unchecked
        shareBucket = (ShareBucket) app.getBean("share_bucket");
        activity = Stages.getActivity(context);
        flow = Stages.getFlow(context);
    }

    public ValidateResult validate (String phone) {
        return Validation.validateMobile(phone);
    }

    public void goBack() {
        flow.goBack();
    }

    public void gotoResetPassword(String phone) {
        flow.goTo(new AuthStage$ResetPasswordScreen(phone));
    }

    public void gotoSelectCountry() {
        flow.goTo(new AuthStage$SelectCountryScreen());
    }

    /**
     * The Observable is cold: nothing is sent until it is subscribed. No scheduler is set, so it
     * runs on the subscriber's thread. It emits one placeholder object and then completes; if the
     * api call throws, no item is emitted.
     */
    public Observable<Object> requestCode(final String mobile) {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                VerifyCodeInfo verifyCodeInfo = (VerifyCodeInfo) shareBucket.takeObject("code.forgot_password");
                long curMills = System.currentTimeMillis();
                // A new code is requested only when Verifies.needRefreshCode allows it for this
                // mobile and time. The new info then records the mobile and request time for later
                // comparisons. Otherwise the existing info is written back unchanged.
                if (Verifies.needRefreshCode(mobile, curMills, verifyCodeInfo)) {
                    api.getResetPasswordCode(mobile);
                    verifyCodeInfo = new VerifyCodeInfo(mobile, curMills, null);
                    shareBucket.putObject("code.forgot_password", verifyCodeInfo);
                } else {
                    shareBucket.putObject("code.forgot_password", verifyCodeInfo);
                }

                subscriber.onNext(new Object());
                subscriber.onCompleted();
            }
        });
    }
}
