/*
 * Settings screen for password protection and the secret type. User events from the screen
 * (password toggle, type choice, change and forgot password) go to the presenter. The presenter's
 * disable-password and change-secret-type events go back to the screen. Results of the set- and
 * change-password flows arrive in onActivityResult and are passed to the screen with their result
 * code.
 */
package lorriren.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.util.Pair;

import lorriren.ui.MvpActivity;
import lorriren.ui.presenter.SecretSettingPresenter;
import lorriren.ui.screen.SecretSettingScreen;

import rx.functions.Action1;

import tc.lorriren.R;

public class SecretSettingActivity extends MvpActivity<SecretSettingPresenter, SecretSettingScreen> {

    /**
     * These request codes tell the two password flows apart in onActivityResult; results with any
     * other code are ignored.
     */
    public static final int RC_SET_PASSWORD = 1;
    public static final int RC_CHANGE_PASSWORD = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_setting);

        screen = new SecretSettingScreen(this);
        presenter = new SecretSettingPresenter(this);

        // Both screen and presenter must exist before these links are made. The first two send
        // presenter events to the screen, and the other four send screen events to the presenter.
        connect(presenter.disablePasswordEvent, provideDisablePasswordAction());
        connect(presenter.changeSecretTypeEvent, provideChangeSecretTypeAction());
        connect(screen.passwordStateEvent, providePasswordStateAction());
        connect(screen.secretTypeEvent, provideSecretTypeAction());
        connect(screen.changePasswordEvent, provideChangePasswordAction());
        connect(screen.forgotPasswordEvent, provideForgotPasswordAction());
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SET_PASSWORD) {
            // The raw result code is passed on, and the screen decides what it means for enabling
            // the password.
            screen.enablePassword(resultCode);
        } else if (requestCode == RC_CHANGE_PASSWORD) {
            screen.changePassword(resultCode);
        }
    }

    private Action1<Boolean> providePasswordStateAction() {
        return new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                presenter.passwordStateChange(aBoolean);
            }
        };
    }

    private Action1<Integer> provideSecretTypeAction() {
        return new Action1<Integer>() {
            @Override
            public void call(Integer resp) {
                presenter.changeSecretType(resp);
            }
        };
    }

    private Action1<Void> provideChangePasswordAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                presenter.changePassword();
            }
        };
    }

    private Action1<Void> provideForgotPasswordAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                presenter.forgotPassword();
            }
        };
    }

    private Action1<Boolean> provideDisablePasswordAction() {
        return new Action1<Boolean>() {
            @Override
            public void call(Boolean resp) {
                screen.disablePassword(resp);
            }
        };
    }

    private Action1<Pair<Integer, Boolean>> provideChangeSecretTypeAction() {
        return new Action1<Pair<Integer, Boolean>>() {
            @Override
            public void call(Pair<Integer, Boolean> resp) {
                // The Integer and Boolean pair from the presenter is passed to the screen
                // unchanged.
                screen.changeSecretType(resp);
            }
        };
    }
}
