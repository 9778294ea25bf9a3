/*
 * Password entry screen whose behaviour depends on the "type" extra: parseData maps it to a
 * Policy, and each outcome is handed to that policy. The screen's completed password goes to the
 * presenter, whose unlock event comes back as correct or not. Wrong entries count up and vibrate,
 * and from the fifth on they trigger the policy's overflow handling. Policies call back into
 * showForgotPasswordDialog and closeAllPage.
 */
package lorriren.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;

import lorriren.App;
import lorriren.model.SessionModel;
import lorriren.ui.MvpActivity;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.presenter.UnlockPasswordPresenter;
import lorriren.ui.screen.UnlockPasswordScreen;
import lorriren.util.rx.observable.ExDialogObservable;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import solid.infrastructure.ActivityMonitor;

import tc.lorriren.R;

public class UnlockPasswordActivity extends MvpActivity<UnlockPasswordPresenter, UnlockPasswordScreen> implements
        SessionUI {

    public static final int TYPE_SECRET_MEDIA = 0;
    public static final int TYPE_SECRET_STREAM = 1;
    public static final int TYPE_SECRET_SETTING = 2;
    public static final int TYPE_APP = 3;
    /**
     * Counts wrong entries for this activity instance; nothing here resets it.
     */
    int retryCount = 0;
    SessionModel sessionModel;
    Vibrator vibrator;
    private int type;

    Policy policy;

    @Override
    public void onBackPressed() {
        // Only TYPE_APP is intercepted; every other type takes the default back behaviour.
        if (type == TYPE_APP) {
            // 不允许通过back退出
            closeAllPage();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_password);

        // The policy is chosen first; it reads sessionModel only when its callbacks run, after
        // onCreate has set it.
        parseData(getIntent());

        sessionModel = (SessionModel) App.getInstance().getBean("session_model");

        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        presenter = new UnlockPasswordPresenter();
        screen = new UnlockPasswordScreen(this);

        // These links need presenter and screen to exist, so they follow their creation.
        connect(presenter.passwordUnlockEvent(), passwordUnlockAction());
        connect(screen.passwordComplete(), passwordConfirmAction());
        connect(screen.passwordCancel(), passwordCancelAction());
        connect(screen.passwordRetrieve(), passwordRetrieveAction());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent replaces the policy for its type but keeps retryCount.
        parseData(intent);
    }

    private void parseData(Intent intent) {
        // A missing extra gives 0, the secret media type; any value other than 0, 1 or 2 falls to
        // AppPolicy.
        this.type = intent.getIntExtra("type", 0);

        if (type == TYPE_SECRET_MEDIA) {
            policy = new SecretMediaPolicy(this, this);
        } else if (type == TYPE_SECRET_STREAM) {
            policy = new SecretStreamPolicy(this, this);
        } else if (type == TYPE_SECRET_SETTING) {
            policy = new SecretSettingPolicy(this, this);
        } else {
            policy = new AppPolicy(this, this);
        }
    }

    private Action1<String> passwordConfirmAction() {
        return new Action1<String>() {
            @Override
            public void call(String s) {
                presenter.passwordUnlock(s);
            }
        };
    }

    private Action1<Void> passwordCancelAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void v) {
                policy.onCancelled();
            }
        };
    }

    private Action1<Void> passwordRetrieveAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void v) {
                policy.onRetrievePassword();
            }
        };
    }

    private Action1<Boolean> passwordUnlockAction() {
        return new Action1<Boolean>() {
            @Override
            public void call(Boolean isCorrect) {
                if (isCorrect) {
                    policy.onUnlockSuccess();
                } else {
                    // Example: the fifth wrong entry makes the count 5 and triggers overflow; the
                    // sixth makes it 6 and triggers it again, since the check is at least 5.
                    retryCount++;

                    // Vibrates for 500 milliseconds.
                    vibrator.vibrate(500);
                    screen.passwordWrong();

                    if (retryCount >= 5) {
                        policy.onUnlockOverflow();
                    }
                }
            }
        };
    }

    final void showForgotPasswordDialog(String content, String retry, String retireve, Action1<Boolean>
            callback) {
        // The callback receives the dialog's result on the main thread, so policies can finish or
        // navigate from it.
        ExDialogObservable.showForgotPasswordDialog(this, content, retry, retireve).observeOn(AndroidSchedulers.mainThread
                ()).subscribe(callback);
    }

    final void closeAllPage() {
        App app = App.getInstance();
        ActivityMonitor activityMonitor = (ActivityMonitor) app.optBean("activity_monitor");

        // With no activity monitor bean registered, nothing is closed.
        if (activityMonitor != null) {
            activityMonitor.closeAll();
        }
    }
}
