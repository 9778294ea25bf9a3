/*
 * Backs the reset-password screen. It reads the target mobile from the current scene, validates
 * the code and new password, and wraps the reset and resend requests as observables that do
 * nothing until subscribed. resendCode and getResendRemainingSeconds share the
 * "code.forgot_password" share-bucket entry, and each puts it back after taking it. Navigation
 * goes through the stage's Flow.
 */
package lorriren.ui.stage.auth.vm;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import lorriren.App;
import lorriren.model.api.Api;
import lorriren.ShareBucket;
import lorriren.ui.data.ValidateResult;
import lorriren.ui.data.VerifyCodeInfo;
import lorriren.ui.stage.AuthStage$ResetPasswordScreen;
import lorriren.util.Verifies;

import flow.Backstack;
import flow.Flow;

import rx.Observable;

import solid.ui.flow.Stages;

import tc.lorriren.R;

public final class ResetPasswordViewModel {
    final Api api;
    final ShareBucket shareBucket;
    final String mobile;
    private final Activity activity;
    private final Flow flow;

    public ResetPasswordViewModel(Context context) {
        this.api = (Api) App.getInstance().getBean("api");
        this.activity = Stages.getActivity(context);
        this.flow = Stages.getFlow(context);
        this.shareBucket = ((ShareBucket) App.getInstance().getBean("share_bucket"));
        AuthStage$ResetPasswordScreen scene = (AuthStage$ResetPasswordScreen) Stages.getScene(context);
        this.mobile = scene.mobile;
    }

    /**
     * Checks run in order and the first failure wins. An empty code gives 11004 even when the
     * password is also empty. Code "1234" with password "abc" passes both emptiness checks and
     * fails with 11102, since 3 < 8.
     */
    public ValidateResult validate(String code, String password) {
        if (TextUtils.isEmpty(code)) {
            return ValidateResult.error(11004, activity.getString(R.string.error_code_empty));
        }

        if (TextUtils.isEmpty(password)) {
            return ValidateResult.error(11002, activity.getString(R.string.error_password_empty));
        }

        if (password.length() < 8) {
            return ValidateResult.error(11102, activity.getString(R.string.error_password_length));
        }

        return ValidateResult.ok();
    }

    public String getMobile() {
        return mobile;
    }

    public void goBack() {
        flow.goBack();
    }

    /**
     * Pops two entries from a copy of the backstack and moves backward to it, so this screen and
     * the one under it are left in one step.
     */
    public void goBackToLogin() {
        Backstack.Builder builder = flow.getBackstack().buildUpon();
        builder.pop();
        builder.pop();
        flow.backward(builder.build());
    }

    public Observable<Object> resetPassword(final String code, final String password) {
        // No schedulers are set, so the network call runs on whichever thread subscribes.
        return Observable.create(new ResetPasswordViewModel$1(this, code, password));
    }

    public int getResendRemainingSeconds() {
        // Restores the entry right after taking it, so this read keeps the last request time that
        // resendCode relies on.
        VerifyCodeInfo codeInfo = (VerifyCodeInfo) shareBucket.takeObject("code.forgot_password");
        shareBucket.putObject("code.forgot_password", codeInfo);

        return Verifies.getRemainingSeconds(mobile, System.currentTimeMillis(), codeInfo);
    }

    public Observable<Object> resendCode() {
        return Observable.create(new ResetPasswordViewModel$2(this));
    }
}
