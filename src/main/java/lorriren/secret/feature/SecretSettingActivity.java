/*
 * Hosts the password settings page. onCreate builds SecretSettingScreen over the inflated layout
 * and a SecretSettingPresenter, then links presenter events to screen updates and screen subjects
 * to presenter calls through small Action1 observers. Choosing app-lock verification without a
 * mobile number first sends the user to bind one with request code 1000, and the type change is
 * requested only once the profile has a number. Results of the passcode, change-password and
 * bind-mobile flows come back in onActivityResult, and each onResume lets the screen finish a
 * pending fingerprint setup.
 */
package lorriren.secret.feature;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.util.Pair;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.ServiceLocator2;
import lorriren.common.util.ToastUtils;
import lorriren.model.AppModel;
import lorriren.presentation.module.proxy.SecretProxy;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.secret.R;
import lorriren.ui.feature.secret.SecretManager;
import lorriren.ui.presenter.SecretSettingPresenter;

public class SecretSettingActivity extends BaseActivity2<SecretSettingPresenter, SecretSettingScreen> {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Fetched at the end of onCreate, after all connections are made; onActivityResult and
     * onVerificationTypeSelected read its profile mobile.
     */
    AppModel appModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If a patch handles onCreate, even super.onCreate and the layout setup are left to it.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeRedirect, false, 7676, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeRedirect, false, 7676, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        // The layout must be in place before SecretSettingScreen is built, because the screen
        // binds its views from this activity's window.
        setContentView(R.layout.activity_secret_setting);
        setToolbar(true, R.string.settings_section_password_title);

        this.screen = new SecretSettingScreen(this);
        this.presenter = new SecretSettingPresenter(this);

        // Presenter events drive the screen (the password-off result and the verification-type
        // result), while screen subjects drive the presenter. The SecretManager fingerprint stream
        // only asks the screen to redraw its fingerprint item.
        connect(presenter.disablePasswordEvent, touchIdResultObserver());
        connect(presenter.changeSecretTypeEvent, verificationResultObserver());
        connect(screen.passwordEnableSubject, passwordToggleObserver());
        connect(screen.verificationTypeSubject, verificationTypeObserver());
        connect(screen.changePasswordSubject, changePasswordObserver());
        connect(screen.secretResetSubject, secretResetObserver());
        connect(SecretManager.getInstance().fingerprintStateChanges(), fingerprintChangedObserver());

        appModel = (AppModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_APP_MODEL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), returnedIntent}, this, changeRedirect, false, 7677, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), returnedIntent}, this, changeRedirect, false, 7677, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, returnedIntent);

        // 1: set passcode, 2: change password, 1000: bind mobile
        if (requestCode == 1) {
            // For codes 1 and 2 the raw resultCode goes to the screen, which decides what counts
            // as success.
            screen.onSetPasscodeResult(resultCode);
        } else if (requestCode == 2) {
            screen.onChangePasswordResult(resultCode);
        } else if (requestCode == 1000) {
            // For 1000 the resultCode is ignored and the profile is checked instead. If a mobile
            // is now present, type 2 is requested; if it is still empty, a notice is shown and the
            // type stays as it was.
            if (TextUtils.isEmpty(appModel.getProfile().mobile)) {
                ToastUtils.showNotice(this, R.string.settings_toast_cannotSetDueToMobile_title);
            } else {
                presenter.changeSecretType(2);
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7678, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7678, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Runs on every resume, including the return from a fingerprint setup started from the
        // screen's fingerprint switch.
        screen.refreshTouchIdStatus();
    }

    private Action1<Boolean> passwordToggleObserver() {
        // Each of these factories lets a patch supply its own Action1; otherwise it returns a
        // listener built with this activity.
        return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7679, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7679, new Class[0], Action1.class) : new PasswordToggleObserver(this);
    }

    final void applyPasswordEnabled(Boolean enabled) {
        presenter.passwordStateChange(enabled);
    }

    private Action1<Integer> verificationTypeObserver() {
        return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7680, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7680, new Class[0], Action1.class) : new VerificationTypeObserver(this);
    }

    /**
     * Only type 2 needs a mobile number. Example: with an empty profile mobile, selecting 2 opens
     * bind-mobile with request code 1000 and returns without calling the presenter, while
     * selecting 1 goes straight to changeSecretType(1). type is unboxed for the comparison, so a
     * null would throw.
     */
    final void onVerificationTypeSelected(Integer type) {
        if (type == 2) {
            if (TextUtils.isEmpty(appModel.getProfile().mobile)) {
                ServiceLocator2.getProxy(SecretProxy.class).gotoBindMobileAndReturn(this, 1000);
                return;
            }
        }
        presenter.changeSecretType(type);
    }

    private Action1<Void> changePasswordObserver() {
        return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7681, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7681, new Class[0], Action1.class) : new ChangePasswordObserver(this);
    }

    final void onChangePasswordRequested(Void v) {
        presenter.changePassword();
    }

    private Action1<Void> secretResetObserver() {
        return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7682, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7682, new Class[0], Action1.class) : new SecretResetObserver(this);
    }

    final void onSecretReset(Void v) {
        presenter.forgotPassword();
    }

    private Action1<Boolean> fingerprintChangedObserver() {
        return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7683, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7683, new Class[0], Action1.class) : new FingerprintChangedObserver(this);
    }

    /**
     * The Boolean is ignored; showFingerprintItem reads the enabled state from the session model
     * again.
     */
    final void onFingerprintChanged(Boolean fingerPrintChanged) {
        screen.showFingerprintItem();
    }

    private Action1<Boolean> touchIdResultObserver() {
        return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7684, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7684, new Class[0], Action1.class) : new TouchIdResultObserver(this);
    }

    /**
     * Receives the values of the presenter's disablePasswordEvent. The screen reads true as the
     * password being turned off, and false as a failure that puts the switch back on.
     */
    final void onTouchIdResult(Boolean success) {
        screen.onFingerprintResult(success);
    }

    private Action1<Pair<Integer, Boolean>> verificationResultObserver() {
        return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7685, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7685, new Class[0], Action1.class) : new VerificationResultObserver(this);
    }

    /**
     * The pair comes from changeSecretTypeEvent; the screen reads first as the verification type
     * and second as whether the change succeeded.
     */
    final void onVerificationResult(Pair pair) {
        this.screen.onVerificationTypeResult(pair);
    }
}
