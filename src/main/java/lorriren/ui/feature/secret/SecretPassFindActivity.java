/*
 * Runs the step of recovering the secret password by verification code. On create it asks the
 * presenter for the phone number and shows it, or shows an error message that disables the verify
 * button. Every code the screen submits goes to the presenter. On success the activity reports
 * RESULT_OK and closes; on failure it only shows a toast.
 */
package lorriren.ui.feature.secret;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import lorriren.R;
import lorriren.model.SessionModel;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.error.ErrorMessageUtils;
import lorriren.ui.base.BaseActivity;
import lorriren.Navigator;
import lorriren.util.analytics.Analytics3;
import lorriren.util.rx.dialog.ResultSubscriber;

import solid.rx.ValueSubscriber;
import solid.util.Toaster;

public class SecretPassFindActivity extends BaseActivity<SecretPassFindPresenter, SecretPassFindScreen> {
    public static void start(Context context, int requestCode) {
        Intent intent = new Intent(context, SecretPassFindActivity.class);
        // A positive requestCode starts the activity for a result, and 0 or a negative value
        // starts it plainly.
        if (requestCode > 0) {
            Navigator.startForResult(context, intent, requestCode);
        } else {
            Navigator.start(context, intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_sms_verify);

        // The screen is created after setContentView because its constructor binds to the window's
        // decor view.
        screen = new SecretPassFindScreen(this);
        presenter = new SecretPassFindPresenter();

        ((SecretPassFindPresenter) presenter).loadPhone().b(new ResultSubscriber(this) {
            @Override
            public void a_(Object item) {
                this.a((String)item);
            }

            public void a(String phone) {
                ((SecretPassFindScreen) SecretPassFindActivity.this.screen).showPhone(phone);
            }

            @Override
            public void a(Throwable e) {
                // The error message goes to showError, which also disables the verify button, so
                // no code can be submitted after the phone lookup fails.
                super.a(e);
                ((SecretPassFindScreen) SecretPassFindActivity.this.screen).showError(ErrorMessageUtils.getMessage(SecretPassFindActivity.this, e));
            }
        });
        // The screen emits only non-empty codes, so verifyCode never receives an empty string from
        // this stream.
        bindEvent(((SecretPassFindScreen) screen).codeSubmitSubject, createCodeAction());
    }

    private rx.functions.Action1<String> createCodeAction() {
        return this::verifyCode;
    }

    void verifyCode(String code) {
        ((SecretPassFindPresenter) presenter).verifyCode(code).a(rx.android.schedulers.AndroidSchedulers.a()).b(new ValueSubscriber() {
            @Override
            public void a_(Object item) {
                this.a((Void)item);
            }

            // On success: opens password setting, resets the secret lock time to 0, reports
            // RESULT_OK and closes.
            public void a(Void v) {
                Toaster.show(SecretPassFindActivity.this, R.string.verify_success);
                SessionModel sessionModel = (SessionModel) ServiceLocator.getInstance().get("session_model");
                Analytics3.logFindSecretPass();
                Navigator.startSecretPassSetting(SecretPassFindActivity.this,3);
                sessionModel.setSecretLockTime(0L);
                SecretPassFindActivity.this.setResult(RESULT_OK);
                SecretPassFindActivity.this.finish();
            }

            @Override
            public void a(Throwable e) {
                // Failure leaves the activity open, so the user can correct the code and try
                // again.
                Toaster.show(SecretPassFindActivity.this, R.string.verify_failed);
            }
        });
    }

}
