/*
 * Shows the unlock pad and hands every outcome to the presenter's unlock callback: success, too
 * many failures, cancel, back, password retrieval, and an OK result from request 100. The screen
 * emits entered codes and the presenter checks them and emits results. This activity counts
 * failures, vibrates and resets the pad. A new intent is passed to the presenter again, so an
 * existing instance can be reused.
 */
package lorriren.ui.feature.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;

import lorriren.R;
import lorriren.ui.base.BaseActivity;
import rx.functions.Action1;

public class UnlockPasswordActivity extends BaseActivity<UnlockPasswordPresenter, UnlockPasswordScreen> {

    private Vibrator vibrator;

    /**
     * Counts wrong entries for this instance's lifetime; nothing here resets it, not even a
     * success or a new intent.
     */
    private int failedAttempts = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_password);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        presenter = new UnlockPasswordPresenter(this);
        screen = new UnlockPasswordScreen(this);
        presenter.handleIntent(getIntent());

        subscribe(presenter.verifyResults(), verifyAction());
        subscribe(screen.observePasswordEntered(), passwordEnteredAction());
        subscribe(screen.observeCancel(), cancelAction());
        subscribe(screen.observeRetrieve(), retrieveAction());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 100 with RESULT_OK unlocks; every result still reaches super afterwards.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                presenter.getUnlockCallback().onUnlocked();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenter.handleIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish the activity here; what happens is left to
        // the callback.
        presenter.getUnlockCallback().onBack();
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }


    private Action1<String> passwordEnteredAction() {
        return this::onPasswordEntered;
    }

    void onPasswordEntered(String password) {
        presenter.verifyPassword(password);
    }

    private Action1<Void> cancelAction() {
        return this::onCancelClicked;
    }

    void onCancelClicked(Void aVoid) {
        presenter.getUnlockCallback().onCancel();
    }

    private Action1<Void> retrieveAction() {
        return this::onRetrieveClicked;
    }

    void onRetrieveClicked(Void aVoid) {
        presenter.getUnlockCallback().onRetrievePassword();
    }

    private Action1<Boolean> verifyAction() {
        return this::onPasswordVerified;
    }

    void onPasswordVerified(Boolean success) {
        if (success) {
            presenter.getUnlockCallback().onUnlocked();
        } else {
            failedAttempts++;
            // Vibrates for 500 ms; showPasswordError then clears the pad so the next four digits
            // start fresh.
            vibrator.vibrate(500);
            screen.showPasswordError();
            // The check uses >=, so the fifth failure and every later one call onTooManyFailures.
            if (failedAttempts >= 5) {
                presenter.getUnlockCallback().onTooManyFailures();
            }
        }
    }

    public int getFailedAttempts() {
        return failedAttempts;
    }
}
