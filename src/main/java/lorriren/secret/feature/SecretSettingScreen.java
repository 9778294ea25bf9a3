/*
 * Renders and controls the password settings views. It loads the current password flag and
 * verification type from the app profile, binds the views, and shows that state in the password
 * switch, the two verification icons and the fingerprint switch. User actions leave through
 * PublishSubjects that the activity forwards to the presenter, and the activity calls back with
 * results through the public on...Result methods. Turning the password off goes through a
 * confirmation dialog first. Each change that code makes to the password switch detaches its
 * listener, so the change is not taken as a new user action.
 */
package lorriren.secret.feature;

import android.app.Activity;
import androidx.core.util.Pair;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.ServiceLocator2;
import rx.subjects.PublishSubject;
import lorriren.common.util.ToastUtils;
import lorriren.model.AppModel;
import lorriren.model.SessionModel;
import lorriren.presentation.module.proxy.SecretProxy;
import lorriren.presentation.ui.BaseScreen;
import lorriren.secret.R;
import lorriren.ui.feature.secret.SecretManager;
import lorriren.ui.widget.SwitchItemLayout;

public class SecretSettingScreen extends BaseScreen {
    public static ChangeQuickRedirect changeRedirect;
    public PublishSubject<Boolean> passwordEnableSubject = PublishSubject.create();
    /**
     * Carries 1 or 2, the only values emitted below, and only when the clicked type differs from
     * the one currently stored.
     */
    public PublishSubject<Integer> verificationTypeSubject = PublishSubject.create();
    public PublishSubject<Void> changePasswordSubject = PublishSubject.create();
    public PublishSubject<Void> secretResetSubject = PublishSubject.create();
    @BindView(R.id.secret_password_item)
    SwitchItemLayout secretPasswordSwitcher;
    @BindView(R.id.verification_part)
    View verificationPart;
    @BindView(R.id.secret_verification_item)
    View secretVerificationItem;
    @BindView(R.id.iv_secret_verification_icon)
    ImageView secretVerificationIcon;
    @BindView(R.id.app_verification_item)
    View appVerificationItem;
    @BindView(R.id.iv_app_verification_icon)
    ImageView appVerificationIcon;
    @BindView(R.id.password_part)
    View passwordPart;
    @BindView(R.id.change_password_item)
    View changePasswordItem;
    /**
     * Read only by setupViews; later switch changes do not update it.
     */
    private boolean passwordEnabled;
    /**
     * 1 selects the secret-password icon and 2 the app-lock icon. onSetPasscodeResult and a
     * successful onVerificationTypeResult update it, so a click on the type already selected is
     * ignored.
     */
    private int verificationType;
    @BindView(R.id.fingerprint_item)
    SwitchItemLayout fingerprintSwitchItem;
    private Activity activity;
    private SessionModel sessionModel;
    /**
     * Kept in a field so the same listener can be detached and reattached around setChecked calls
     * made by code.
     */
    private CompoundButton.OnCheckedChangeListener passwordSwitchListener = new PasswordSwitchListener(this);

    /**
     * The profile values are read and activity is assigned before setupViews, which binds views
     * from the activity's window and draws that state.
     */
    public SecretSettingScreen(Activity activity) {
        this.sessionModel = ((SessionModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_MODEL));
        this.activity = activity;
        AppModel appModel = (AppModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_APP_MODEL);
        this.passwordEnabled = appModel.getProfile().isPasswordEnabled();
        this.verificationType = appModel.getProfile().getSecretType();
        setupViews();
    }

    final void onPasswordSwitchChanged(CompoundButton buttonView, boolean checked) {
        handlePasswordSwitch(checked);
    }

    public void onSetPasscodeResult(int resultCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resultCode)}, this, changeRedirect, false, 7705, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resultCode)}, this, changeRedirect, false, 7705, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // After a passcode is set the type falls back to 1, which matches the secret icon that
        // showPasswordParts turns on.
        if (resultCode == Activity.RESULT_OK) {
            ToastUtils.showToast(this.activity, R.string.auth_toast_didSetPasscode);
            this.verificationType = 1;
            showPasswordParts();

            SecretManager.getInstance().forActivity(this.activity).onPasswordSet();
        } else {
            ToastUtils.showToast(this.activity, R.string.auth_toast_didNotSetPasscode);
            // The switch is reset without its listener. If the listener stayed attached,
            // unchecking would run handlePasswordSwitch(false) and open the disable dialog for a
            // password that was never set.
            this.secretPasswordSwitcher.setOnCheckedChangeListener(null);
            this.secretPasswordSwitcher.setChecked(false);
            this.secretPasswordSwitcher.setOnCheckedChangeListener(this.passwordSwitchListener);
            hidePasswordParts();
        }
    }

    public void onFingerprintResult(boolean success) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 7706, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 7706, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (!success) {
            ToastUtils.showToast(this.activity, R.string.general_fail);
            // The password is still on, so the switch goes back on with its listener detached.
            this.secretPasswordSwitcher.setOnCheckedChangeListener(null);
            this.secretPasswordSwitcher.setChecked(true);
            this.secretPasswordSwitcher.setOnCheckedChangeListener(this.passwordSwitchListener);
        } else {
            // Success means the password is now off, so the fingerprint switch is cleared and the
            // verification and password sections are hidden.
            this.fingerprintSwitchItem.setChecked(false);
            hidePasswordParts();
        }
    }

    public void onVerificationTypeResult(Pair<Integer, Boolean> pair) {
        if (PatchProxy.isSupport(new Object[]{pair}, this, changeRedirect, false, 7707, new Class[]{Pair.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pair}, this, changeRedirect, false, 7707, new Class[]{Pair.class}, Void.TYPE);
            return;
        }
        // A failed change keeps verificationType and both icons as they were. Example: (2, true)
        // stores 2 and shows only the app icon, while (2, false) shows a toast and changes
        // nothing.
        if (!pair.second) {
            ToastUtils.showToast(this.activity, R.string.general_fail);
        } else {
            verificationType = pair.first;
            if (verificationType == 2) {
                secretVerificationIcon.setVisibility(View.INVISIBLE);
                appVerificationIcon.setVisibility(View.VISIBLE);
            } else {
                secretVerificationIcon.setVisibility(View.VISIBLE);
                appVerificationIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void onChangePasswordResult(int result) {
        if (PatchProxy.isSupport(new Object[]{new Integer(result)}, this, changeRedirect, false, 7708, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(result)}, this, changeRedirect, false, 7708, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // RESULT_OK is -1. Code 2 gets the not-modified toast, and any other code, such as
        // RESULT_CANCELED (0), shows nothing.
        if (result == Activity.RESULT_OK) {
            ToastUtils.showToast(this.activity, R.string.auth_toast_didModifyPassword);
        } else if (result == 2)
            ToastUtils.showToast(this.activity, R.string.auth_toast_didNotModifyPassword);
    }

    public void refreshTouchIdStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7709, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7709, new Class[0], Void.TYPE);
            return;
        }
        if (SecretManager.getInstance().isFingerprintPending()) {
            if (SecretManager.getInstance().setFingerprintEnabled(true)) {
                ToastUtils.showNotice(this.activity, R.string.auth_toast_didSetupTouchId);
            } else {
                ToastUtils.showNotice(this.activity, R.string.auth_toast_didNotSetupTouchId);
            }
        }
        // Runs whether or not setup was pending, and after setFingerprintEnabled(true) has been
        // tried when it was.
        SecretManager.getInstance().clearFingerprintPending();
    }

    public void showFingerprintItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7710, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7710, new Class[0], Void.TYPE);
            return;
        }
        this.fingerprintSwitchItem.setVisibility(View.VISIBLE);
        // setChecked runs before this call's listener is set, so showing the saved state does not
        // trigger that listener and start a fingerprint setup.
        this.fingerprintSwitchItem.setChecked(sessionModel.isFingerprintEnabled());
        this.fingerprintSwitchItem.setOnCheckedChangeListener(new FingerprintSwitchListener(this));
    }

    final void onFingerprintSwitchChanged(CompoundButton compoundButton, boolean checked) {
        // Checking starts setup with the activity; refreshTouchIdStatus, which the activity calls
        // on resume, reports the outcome. Unchecking turns fingerprint off at once, with no
        // confirmation.
        if (checked) {
            SecretManager.getInstance().requestFingerprintSetup(activity);
        } else {
            SecretManager.getInstance().setFingerprintEnabled(false);
        }
    }

    private void setupViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7711, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7711, new Class[0], Void.TYPE);
            return;
        }
        // Views are bound first because every line below uses them.
        ButterKnife.bind(this, this.activity.getWindow().getDecorView());
        // The switch is set before its listener is attached, so the loaded state is not emitted as
        // a user toggle.
        if (this.passwordEnabled) {
            this.secretPasswordSwitcher.setChecked(true);
            this.showPasswordParts();
        } else {
            this.secretPasswordSwitcher.setChecked(false);
            this.hidePasswordParts();
        }
        this.secretPasswordSwitcher.setOnCheckedChangeListener(this.passwordSwitchListener);

        // type 2: verify with the app lock, otherwise with the secret password
        if (verificationType == 2) {
            this.secretVerificationIcon.setVisibility(View.INVISIBLE);
            this.appVerificationIcon.setVisibility(View.VISIBLE);
        } else {
            this.secretVerificationIcon.setVisibility(View.VISIBLE);
            this.appVerificationIcon.setVisibility(View.INVISIBLE);
        }

        this.secretVerificationItem.setOnClickListener(new SecretVerificationClickListener(this));
        this.appVerificationItem.setOnClickListener(new AppVerificationClickListener(this));
        this.changePasswordItem.setOnClickListener(new ChangePasswordClickListener(this));

        // Without fingerprint support the item is GONE and no listener is attached to it.
        if (SecretManager.getInstance().isFingerprintSupported()) {
            showFingerprintItem();
        } else {
            this.fingerprintSwitchItem.setVisibility(View.GONE);
        }
    }

    final void onSecretVerificationClick(View v) {
        // Example: with type 1 a click here emits nothing, and with type 2 it emits 1. The stored
        // type changes only when onVerificationTypeResult reports success.
        if (verificationType != 1)
            this.verificationTypeSubject.onNext(1);
    }

    final void onAppVerificationClick(View v) {
        if (verificationType != 2)
            this.verificationTypeSubject.onNext(2);
    }

    final void onChangePasswordClick(View v) {
        // PublishSubject<Void> is fed null, the only value a Void can hold.
        this.changePasswordSubject.onNext(null);
    }

    private void showPasswordParts() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7712, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7712, new Class[0], Void.TYPE);
            return;
        }
        // The secret icon is selected whatever verificationType holds; in setupViews the
        // type-based block right after this call sets the icons again.
        this.verificationPart.setVisibility(View.VISIBLE);
        this.passwordPart.setVisibility(View.VISIBLE);

        this.secretVerificationIcon.setVisibility(View.VISIBLE);
        this.appVerificationIcon.setVisibility(View.INVISIBLE);
    }

    private void hidePasswordParts() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7713, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7713, new Class[0], Void.TYPE);
            return;
        }
        // INVISIBLE keeps the sections' space in the layout, where GONE would collapse it.
        this.verificationPart.setVisibility(View.INVISIBLE);
        this.passwordPart.setVisibility(View.INVISIBLE);

        this.secretVerificationIcon.setVisibility(View.INVISIBLE);
        this.appVerificationIcon.setVisibility(View.VISIBLE);
    }

    private void handlePasswordSwitch(boolean checked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 7714, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 7714, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Enabling is emitted at once. Disabling first shows the SecretProxy dialog and hands its
        // result to DisablePasswordCallback, built with this screen, while the switch already
        // shows off.
        if (checked) {
            this.passwordEnableSubject.onNext(true);
        } else {
            ServiceLocator2.getProxy(SecretProxy.class).disablePasswordDialog(activity)
                    .subscribe(new DisablePasswordCallback(this));
        }
    }

    final void onPasswordDisableResult(Boolean confirmed) {
        // On confirmation, false is emitted. On refusal the switch is put back on silently, so the
        // password stays enabled and no event is sent. confirmed is unboxed, so a null would
        // throw.
        if (confirmed) {
            this.passwordEnableSubject.onNext(false);
        } else {
            this.secretPasswordSwitcher.setOnCheckedChangeListener(null);
            this.secretPasswordSwitcher.setChecked(true);
            this.secretPasswordSwitcher.setOnCheckedChangeListener(this.passwordSwitchListener);
        }
    }
}
