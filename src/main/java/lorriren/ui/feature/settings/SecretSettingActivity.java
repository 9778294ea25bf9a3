/*
 * Hosts the privacy-password settings page: it blocks screenshots of its window, builds the screen
 * and presenter, and joins them with subscriptions. Screen streams (switch toggles,
 * verification-type taps, password-change taps) are forwarded to presenter calls. Presenter result
 * streams and SecretManager's fingerprint-state stream are forwarded back to screen updates.
 * onActivityResult routes the results of the pages this one opens, and onResume asks the screen to
 * finish any pending fingerprint setup.
 */
package lorriren.ui.feature.settings;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.util.Pair;
import android.text.TextUtils;
import android.view.WindowManager;

import lorriren.R;
import lorriren.model.AppModel;
import lorriren.presentation.ServiceLocator;
import lorriren.ui.base.BaseActivity;
import lorriren.ui.feature.secret.SecretManager;
import lorriren.ui.presenter.SecretSettingPresenter;
import lorriren.Navigator;
import rx.functions.Action1;
import solid.util.Toaster;

/**
 * this is implementation of 私密设置
 */
public class SecretSettingActivity extends BaseActivity<SecretSettingPresenter, SecretSettingScreen> {

    /**
     * Shared app model from ServiceLocator; its profile's mobile field gates verification type 2.
     * It is assigned at the end of onCreate, after the subscriptions, and read only from callbacks
     * that run later.
     */
    AppModel appModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 防止截屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_secret_setting);
        // Must follow setContentView: the screen's constructor binds views from the window's decor
        // view and reads the profile to set the initial switch state.
        screen = new SecretSettingScreen(this);
        presenter = new SecretSettingPresenter(this);

        // Presenter results flow back into the screen: disablePasswordEvent carries a boolean that
        // onFingerprintResult treats as success, and changeSecretTypeEvent carries a (type,
        // success) pair.
        subscribe(presenter.disablePasswordEvent, onPasswordSwitchChangedAction());
        subscribe(presenter.changeSecretTypeEvent, verificationStateAction());
        // fingerprintToggles is emitted by the secret-password switch: true when it is switched
        // on, false once the disable dialog is confirmed.
        subscribe(screen.fingerprintToggles, fingerprintEnabledAction());
        subscribe(screen.verificationTypeClicks, verificationTypeAction());
        subscribe(screen.passwordChangeClicks, secretVerificationAction());
        subscribe(screen.modifyPasswordRequests, appVerificationAction());

        // Any fingerprint-state change re-shows the fingerprint switch with the session's current
        // value; the emitted boolean is ignored.
        subscribe(SecretManager.getInstance().fingerprintStateChanges(), passwordSetAction());

        appModel = ((AppModel) ServiceLocator.getInstance().get("app_model"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1: set password, 2: modify password, 1000: bind mobile
        if (requestCode == 1) {
            screen.onPasscodeSetResult(resultCode);
        } else if (requestCode == 2) {
            screen.onPasscodeModifyResult(resultCode);
        } else if (requestCode == 1000) {
            // The result code is not checked here; only whether the profile now has a mobile
            // decides between the toast and switching to type 2.
            if (TextUtils.isEmpty(appModel.getProfile().mobile)) {
                Toaster.show(this, R.string.mobile_not_bind);
            } else {
                presenter.changeSecretType(2);
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, so any fingerprint setup left pending by SecretManager
        // is finished or reported here.
        screen.checkTouchIdState();
    }

    private Action1<Boolean> fingerprintEnabledAction() {
        return this::onFingerprintEnabled;
    }

    /**
     * Forwards the secret-password switch state to the presenter; despite the names, these values
     * come from secretPasswordSwitcher, not from the fingerprint switch.
     */
    void onFingerprintEnabled(Boolean enable) {
        presenter.passwordStateChange(enable);
    }

    private Action1<Integer> verificationTypeAction() {
        return this::onVerificationTypeSelected;
    }

    void onVerificationTypeSelected(Integer verificationType) {
        // verification type 2 needs a bound mobile
        if (verificationType == 2) {
            if (TextUtils.isEmpty(appModel.getProfile().mobile)) {
                // Request code 1000 brings the result back to onActivityResult, which re-checks
                // the mobile before changing the type.
                Navigator.openBindMobile(this, 1000);
            } else {
                presenter.changeSecretType(verificationType);
            }
        } else {
            presenter.changeSecretType(verificationType);
        }
    }

    private Action1<Void> secretVerificationAction() {
        return this::onPasswordChangeRequested;
    }

    /**
     * The change-password item and modifyPasswordRequests both end in this same presenter call.
     */
    void onPasswordChangeRequested(Void x) {
        presenter.changePassword();
    }

    private Action1<Void> appVerificationAction() {
        return this::onAppVerificationSelected;
    }

    void onAppVerificationSelected(Void aVoid) {
        presenter.changePassword();
    }

    private Action1<Boolean> passwordSetAction() {
        return this::onSecretPasswordChanged;
    }

    /**
     * The argument is not used; the switch is redrawn from sessionModel.
     */
    void onSecretPasswordChanged(Boolean password) {
        screen.showFingerprintSwitch();
    }

    private Action1<Boolean> onPasswordSwitchChangedAction() {
        return this::onPasswordSwitchChanged;
    }

    void onPasswordSwitchChanged(Boolean isChecked) {
        screen.onFingerprintResult(isChecked);
    }

    private Action1<Pair<Integer/*verificationType*/, Boolean/*success*/>> verificationStateAction() {
        return this::onVerificationStateChanged;
    }

    void onVerificationStateChanged(Pair<Integer, Boolean> result) {
        screen.showVerificationType(result);
    }

}
