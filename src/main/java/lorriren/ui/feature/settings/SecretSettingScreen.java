/*
 * Builds and drives the privacy-password settings view. It binds the layout, sets the password
 * switch, verification-type markers and fingerprint switch from the profile and session, and turns
 * user actions into PublishSubject events for the activity. Results coming back through the
 * activity (passcode set or modified, disable outcome, type change) update the views and the
 * cached verificationType. The password switch is never flipped in code while its listener is
 * attached, so restoring a state never re-emits an event. Turning the switch off needs
 * confirmation through a dialog, while turning it on emits at once.
 */
package lorriren.ui.feature.settings;

import android.app.Activity;
import androidx.core.util.Pair;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.AppModel;
import lorriren.model.SessionModel;
import lorriren.presentation.ServiceLocator;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.feature.secret.SecretManager;
import lorriren.ui.widget.SwitchItemLayout;
import lorriren.util.rx.observable.ExDialogObservable;
import rx.subjects.PublishSubject;
import solid.util.Toaster;

public class SecretSettingScreen extends BaseScreen {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.verification_part)
    View verificationPart;
    @BindView(R.id.password_part)
    View passwordPart;
    @BindView(R.id.change_password_item)
    View changePasswordItem;

    @BindView(R.id.secret_password_item)
    SwitchItemLayout secretPasswordSwitcher;

    @BindView(R.id.secret_verification_item)
    View secretVerificationItem;
    @BindView(R.id.iv_secret_verification_icon)
    ImageView secretVerificationIcon;

    @BindView(R.id.app_verification_item)
    View appVerificationItem;
    @BindView(R.id.iv_app_verification_icon)
    ImageView appVerificationIcon;

    @BindView(R.id.fingerprint_item)
    SwitchItemLayout fingerprintSwitchItem;

    /**
     * Events read by the activity: fingerprintToggles carries the password switch's wanted state,
     * verificationTypeClicks the newly picked type (1 or 2), and passwordChangeClicks one null per
     * tap on the change-password item.
     */
    public PublishSubject<Boolean> fingerprintToggles = PublishSubject.create();
    public PublishSubject<Integer> verificationTypeClicks = PublishSubject.create();
    public PublishSubject<Void> passwordChangeClicks = PublishSubject.create();
    public PublishSubject<Void> modifyPasswordRequests = PublishSubject.create();

    // 私密开关监听
    private CompoundButton.OnCheckedChangeListener secretPasswordCheckListener = this::setFingerprintEnabled;

    /**
     * Cached current type: 2 means the app-verification item is marked, and any other value means
     * the secret-verification item is marked; clicks on the already marked item are ignored by
     * comparing against it.
     */
    private int verificationType;
    private Activity activity;
    /**
     * Profile's password-enabled flag at construction; only initViews reads it.
     */
    private boolean passwordSet;
    private SessionModel sessionModel;


    public SecretSettingScreen(Activity activity) {
        sessionModel = ((SessionModel) ServiceLocator.getInstance().get("session_model"));
        this.activity = activity;
        AppModel appModel = (AppModel) ServiceLocator.getInstance().get("app_model");
        // Both profile values must be read before initViews, which uses them to pick the initial
        // switch state and markers.
        passwordSet = appModel.getProfile().isPasswordEnabled();
        verificationType = appModel.getProfile().getSecretType();
        initViews();
    }

    /**
     * Adapts the switch listener signature to the private single-argument overload.
     */
    void setFingerprintEnabled(CompoundButton buttonView, boolean isChecked) {
        setFingerprintEnabled(isChecked);
    }

    public void onPasscodeSetResult(int resultCode) {
        // On success, type 1 becomes current and SecretManager is told a password now exists; on
        // any other code, the switch is unchecked without firing its listener and the password
        // sections are hidden.
        if (resultCode == Activity.RESULT_OK) {
            Toaster.showShort(activity, R.string.auth_toast_didSetPasscode);
            verificationType = 1;
            showSecretVerification();
            SecretManager.getInstance().forActivity(activity).onPasswordSet();
        } else {
            Toaster.showShort(activity, R.string.auth_toast_didNotSetPasscode);
            secretPasswordSwitcher.setOnCheckedChangeListener(null);
            secretPasswordSwitcher.setChecked(false);
            secretPasswordSwitcher.setOnCheckedChangeListener(secretPasswordCheckListener);
            hidePasswordPart();
        }
    }

    public void onFingerprintResult(boolean success) {
        if (!success) {
            Toaster.showShort(activity, R.string.general_fail);
            // The password is still on, so the switch goes back on with its listener detached.
            secretPasswordSwitcher.setOnCheckedChangeListener(null);
            secretPasswordSwitcher.setChecked(true);
            secretPasswordSwitcher.setOnCheckedChangeListener(secretPasswordCheckListener);
        } else {
            // Only success turns fingerprint off and hides the password sections.
            fingerprintSwitchItem.setChecked(false);
            hidePasswordPart();
        }
    }

    public void showVerificationType(Pair<Integer, Boolean> verification) {
        // A failed change keeps the old verificationType and markers. Example: (2, true) stores 2
        // and shows only the app-verification marker; (1, false) only shows a toast.
        if (!verification.second) {
            Toaster.showShort(activity, R.string.general_fail);
        } else {
            verificationType = verification.first;
            if (verificationType == 2) {
                secretVerificationIcon.setVisibility(View.INVISIBLE);
                appVerificationIcon.setVisibility(View.VISIBLE);
            } else {
                secretVerificationIcon.setVisibility(View.VISIBLE);
                appVerificationIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void onPasscodeModifyResult(int resultCode) {
        // Activity.RESULT_OK is -1 and code 2 means not modified; any other code, such as
        // RESULT_CANCELED (0), shows nothing.
        if (resultCode == Activity.RESULT_OK) {
            Toaster.showShort(activity, R.string.auth_toast_didModifyPassword);
        } else if (resultCode == 2) {
            Toaster.showShort(activity, R.string.auth_toast_didNotModifyPassword);
        }
    }

    public void checkTouchIdState() {
        // The pending flag is cleared after this check whether or not enabling succeeded, so each
        // pending setup is reported once.
        if (SecretManager.getInstance().isFingerprintPending()) {
            if (SecretManager.getInstance().setFingerprintEnabled(true)) {
                Toaster.show(activity, R.string.auth_toast_didSetupTouchId);
            } else {
                Toaster.show(activity, R.string.auth_toast_didNotSetupTouchId);
            }
        }
        SecretManager.getInstance().clearFingerprintPending();
    }

    public void showFingerprintSwitch() {
        fingerprintSwitchItem.setVisibility(View.VISIBLE);
        // The checked state is set before the new listener is attached, and it comes from the
        // session, not from the profile.
        fingerprintSwitchItem.setChecked(sessionModel.isFingerprintEnabled());
        fingerprintSwitchItem.setOnCheckedChangeListener(this::onFingerprintToggled);
    }

    /**
     * Switching on asks SecretManager to start setup for this activity; switching off disables
     * fingerprint directly.
     */
    void onFingerprintToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            SecretManager.getInstance().requestFingerprintSetup(activity);
        } else {
            SecretManager.getInstance().setFingerprintEnabled(false);
        }
    }

    private void initViews() {
        // Binding must come first; every view field used below is null until ButterKnife fills it
        // from the decor view.
        ButterKnife.bind(this, activity.getWindow().getDecorView());
        toolbar.setTitle(R.string.setting_security_password);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        // The switch state is set before its listener is attached a few steps below, so the
        // initial value does not emit into fingerprintToggles.
        if (passwordSet) {
            secretPasswordSwitcher.setChecked(true);
            showSecretVerification();
        } else {
            secretPasswordSwitcher.setChecked(false);
            hidePasswordPart();
        }
        secretPasswordSwitcher.setOnCheckedChangeListener(secretPasswordCheckListener);
        // This block runs after showSecretVerification or hidePasswordPart, which also set the
        // markers, so verificationType decides which marker finally shows.
        if (verificationType == 2) {
            secretVerificationIcon.setVisibility(View.INVISIBLE);
            appVerificationIcon.setVisibility(View.VISIBLE);
        } else {
            secretVerificationIcon.setVisibility(View.VISIBLE);
            appVerificationIcon.setVisibility(View.INVISIBLE);
        }

        secretVerificationItem.setOnClickListener(this::onSecretVerificationClick);
        appVerificationItem.setOnClickListener(this::onAppVerificationClick);
        changePasswordItem.setOnClickListener(this::onChangePasswordClick);

        // Without fingerprint support, the item is removed from the layout and no fingerprint
        // listener is attached.
        if (SecretManager.getInstance().isFingerprintSupported()) {
            showFingerprintSwitch();
        } else {
            fingerprintSwitchItem.setVisibility(View.GONE);
        }
    }

    void onNavigationClick(View v) {
        activity.finish();
    }

    void onSecretVerificationClick(View v) {
        if (verificationType != 1) {
            verificationTypeClicks.onNext(1);
        }
    }

    void onAppVerificationClick(View v) {
        if (verificationType != 2) {
            verificationTypeClicks.onNext(2);
        }
    }

    void onChangePasswordClick(View v) {
        // The event is Void, so null is the only value it can carry.
        passwordChangeClicks.onNext(null);
    }

    /**
     * Matches verificationType 1, which onPasscodeSetResult sets just before calling it; initViews
     * overrides the markers afterwards when the type differs.
     */
    private void showSecretVerification() {
        verificationPart.setVisibility(View.VISIBLE);
        passwordPart.setVisibility(View.VISIBLE);
        secretVerificationIcon.setVisibility(View.VISIBLE);
        appVerificationIcon.setVisibility(View.INVISIBLE);
    }

    private void hidePasswordPart() {
        // INVISIBLE keeps the sections' space in the layout, unlike GONE.
        verificationPart.setVisibility(View.INVISIBLE);
        passwordPart.setVisibility(View.INVISIBLE);
        secretVerificationIcon.setVisibility(View.INVISIBLE);
        appVerificationIcon.setVisibility(View.VISIBLE);
    }

    private void setFingerprintEnabled(boolean enabled) {
        // Enabling emits at once; disabling waits for the dialog's answer in
        // onSecretPasswordToggled.
        if (enabled) {
            fingerprintToggles.onNext(true);
        } else {
            ExDialogObservable.disablePasswordDialog(activity)
                    .subscribe(this::onSecretPasswordToggled);
        }
    }

    // 私密开关实现
    void onSecretPasswordToggled(Boolean isChecked) {
        // True means the dialog was confirmed, so the off state is emitted; false means it was
        // declined, so the switch goes back on silently and nothing is emitted.
        if (isChecked) {
            fingerprintToggles.onNext(false);
        } else {
            secretPasswordSwitcher.setOnCheckedChangeListener(null);
            secretPasswordSwitcher.setChecked(true);
            secretPasswordSwitcher.setOnCheckedChangeListener(secretPasswordCheckListener);
        }
    }
}
