/*
 * Backs a reset-password screen for the profile AppModel currently holds, so the mobile is fixed
 * at construction rather than typed. It requests reset codes, reports the resend countdown and
 * submits the code with a new password. Code request state lives in the ShareBucket under
 * "code.forgot_password", which ForgotPasswordViewModel also writes. A code requested there
 * therefore counts toward the countdown here.
 */
package lorriren.ui.stage.auth.vm;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.api.Api;
import lorriren.model.data.Profile;
import lorriren.ShareBucket;
import lorriren.ui.data.ValidateResult;
import lorriren.ui.data.VerifyCodeInfo;
import lorriren.util.PasswordUtils;
import lorriren.util.Verifies;

import rx.Observable;
import rx.Subscriber;

import solid.ui.flow.Stages;

import tc.lorriren.R;

public class ManualResetPasswordModel {

    private final Activity activity;
    final Api api;
    final ShareBucket shareBucket;
    final String mobile;

    public ManualResetPasswordModel(Context context) {
        App App = lorriren.App.getInstance();
        activity = Stages.getActivity(context);
        api = (Api) App.getBean("api");
        shareBucket = (ShareBucket) App.getBean("share_bucket");
        AppModel appModel = (AppModel) lorriren.App.getInstance().getBean("app_model");
        Profile usr = appModel.getProfile();
        // With no profile the mobile is "", and that empty string is what code requests and resets
        // are given.
        if (usr != null) {
            mobile = usr.mobile;
        } else {
            mobile = "";
        }
    }

    /**
     * Finishes the whole activity instead of popping a Flow screen.
     */
    public void goBack() {
        activity.finish();
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * The info is written back right after it is read, so the entry stays in place for sendCode
     * and later calls. The seconds left are computed by Verifies from this mobile and the current
     * time.
     */
    public int getResendRemainingSeconds() {
        VerifyCodeInfo verifyCodeInfo = (VerifyCodeInfo) shareBucket.takeObject("code.forgot_password");
        shareBucket.putObject("code.forgot_password", verifyCodeInfo);
        return Verifies.getRemainingSeconds(mobile, System.currentTimeMillis(), verifyCodeInfo);
    }

    /**
     * Order matters: the code is checked first (11004), then an empty password (11002), then
     * length (11102). Example: code "123" with password "abc1234" has 7 characters and fails with
     * 11102; one more character passes.
     */
    public ValidateResult validate(String code, String password) {
        if (TextUtils.isEmpty(code)) {
            return ValidateResult.error(11004, activity.getString(R.string.error_code_empty));
        } else if (TextUtils.isEmpty(password)) {
            return ValidateResult.error(11002, activity.getString(R.string.error_password_empty));
        } else if (password.length() < 8) {
            return ValidateResult.error(11102, activity.getString(R.string.error_password_length));
        } else {
            return ValidateResult.ok();
        }
    }

    /**
     * No scheduler is set, so the api call runs on whichever thread subscribes. The password is
     * digested before it is sent.
     */
    public Observable<Object> resetPassword(final String code, final String password) {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                api.resetPassword(mobile, code, PasswordUtils.digest(password));
                subscriber.onNext(new Object());
                subscriber.onCompleted();
            }
        });
    }

    public Observable<Object> sendCode() {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                VerifyCodeInfo verifyCodeInfo = (VerifyCodeInfo) shareBucket.takeObject("code.forgot_password");
                long curMills = System.currentTimeMillis();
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
