/*
 * Collects a new secret password in two entries, a first one and a confirmation, and passes it to
 * the presenter only when both match. The activity then finishes with RESULT_OK or 2 once the
 * presenter's result event fires, or with RESULT_CANCELED when the screen reports a cancel.
 */
package lorriren.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;

import lorriren.ui.MvpActivity;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.presenter.SetPasswordPresenter;
import lorriren.ui.screen.SetPasswordScreen;

import rx.functions.Action1;

import tc.lorriren.R;

public class SetPasswordActivity extends MvpActivity<SetPasswordPresenter, SetPasswordScreen> implements SessionUI {

    private static final int PASSWORD_SET = 1;
    private static final int PASSWORD_CONFIRM = 2;

    /**
     * Holds the first entry while passwordState is PASSWORD_CONFIRM; a mismatch does not clear it,
     * and the next first entry overwrites it.
     */
    private String lastPassword;
    private int passwordState = PASSWORD_SET;
    private Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_set_password);
        this.vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);

        this.presenter = new SetPasswordPresenter();
        this.screen = new SetPasswordScreen(this);

        this.connect(this.presenter.passwordResultEvent(), this.passwordResultAction());
        this.connect(this.screen.passwordComplete(), this.passwordCompleteAction());
        this.connect(this.screen.passwordCancel(), this.passwordCancelAction());
    }

    private Action1<String> passwordCompleteAction() {
        return new Action1<String>() {
            @Override
            public void call(String password) {
                SetPasswordActivity.this.passwordComplete(password);
            }
        };
    }

    private Action1<Void> passwordCancelAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void v) {
                SetPasswordActivity.this.setResult(Activity.RESULT_CANCELED);
                SetPasswordActivity.this.finish();
            }
        };
    }

    private Action1<Boolean> passwordResultAction() {
        return new Action1<Boolean>() {
            @Override
            public void call(Boolean success) {
                // 2 signals a failed password update to the caller
                SetPasswordActivity.this.setResult(success ? Activity.RESULT_OK : 2);
                SetPasswordActivity.this.finish();
            }
        };
    }

    /**
     * Example: entering 1234 then 1243 vibrates for 500 ms, clears the input and returns to the
     * first step; entering 1234 twice sends 1234 to the presenter, and the activity stays open
     * until passwordResultEvent fires. TextUtils.equals also counts two null values as equal.
     */
    final void passwordComplete(String password) {
        switch (this.passwordState) {
            case PASSWORD_SET:
                this.lastPassword = password;
                this.screen.passwordConfirm();
                // The state moves on only after the screen switches to confirm mode, so the next
                // completed entry is checked against lastPassword.
                this.passwordState = PASSWORD_CONFIRM;
                break;
            case PASSWORD_CONFIRM:
                if (TextUtils.equals(this.lastPassword, password)) {
                    this.presenter.updateSecretPassword(this.lastPassword);
                } else {
                    this.vibrator.vibrate(500);
                    this.screen.resetPassword();
                    this.passwordState = PASSWORD_SET;
                }
                break;
        }
    }
}
