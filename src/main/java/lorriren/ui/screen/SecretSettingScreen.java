/*
 * Drives the password settings page: an on/off switch for password protection, a choice between
 * two verification types, and entries to change or recover the password. User actions do not
 * change stored settings here. They are pushed out on the public subjects, and an outside caller
 * reports each outcome back through enablePassword, disablePassword, changeSecretType or
 * changePassword, which then update the UI. The starting switch state and secret type come from
 * the app model's profile in the constructor, before any view is bound. Whenever the switch is set
 * from code, its listener is detached first so the change does not start another toggle.
 */
package lorriren.ui.screen;

import android.app.Activity;
import androidx.core.util.Pair;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.ui.Screen;
import lorriren.util.rx.observable.ExDialogObservable;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

import solid.util.ToastUtils;

import tc.lorriren.R;

public class SecretSettingScreen extends Screen {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.secret_password_switcher)
    SwitchCompat secretPasswordSwitcher;

    @Bind(R.id.verification_part)
    View verificationPart;

    @Bind(R.id.secret_verification_item)
    View secretVerificationItem;

    @Bind(R.id.iv_secret_verification_icon)
    ImageView secretVerificationIcon;

    @Bind(R.id.app_verification_item)
    View appVerificationItem;

    @Bind(R.id.iv_app_verification_icon)
    ImageView appVerificationIcon;

    @Bind(R.id.password_part)
    View passwordPart;

    @Bind(R.id.change_password_item)
    View changePasswordItem;

    @Bind(R.id.forgot_password_item)
    View forgotPasswordItem;

    /**
     * Emits true as soon as the switch is turned on, and false only after the user confirms
     * turning it off.
     */
    public PublishSubject<Boolean> passwordStateEvent = PublishSubject.create();

    /**
     * Emits 1 or 2, and only when the tapped type differs from the current secretType.
     */
    public PublishSubject<Integer> secretTypeEvent = PublishSubject.create();

    public PublishSubject<Void> changePasswordEvent = PublishSubject.create();

    public PublishSubject<Void> forgotPasswordEvent = PublishSubject.create();

    /**
     * Kept in a field so it can be detached and then reattached around every setChecked call made
     * from code.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            togglePasswordState(isChecked);
        }
    };

    Activity activity;

    /**
     * 2 means app verification. Any other value shows the secret-verification icon, and this value
     * decides which icon is visible.
     */
    int secretType;

    private boolean isPasswordEnabled;

    /**
     * Both profile values must be read before bindView, because bindView uses them to set the
     * switch and the icons.
     */
    public SecretSettingScreen(Activity activity) {
        this.activity = activity;
        AppModel appModel = (AppModel) App.getInstance().getBean("app_model");
        isPasswordEnabled = appModel.getProfile().isPasswordEnabled();
        secretType = appModel.getProfile().getSecretType();
        bindView();
    }


    /**
     * RESULT_OK sets secretType to 1, which matches the secret-verification icon that
     * enablePasswordUI shows. Any other code turns the switch back off and hides the password
     * sections.
     */
    public void enablePassword(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            ToastUtils.show(activity, R.string.password_set_success);
            secretType = 1;
            enablePasswordUI();
        } else {
            ToastUtils.show(activity, R.string.password_set_fail);
            // Without detaching the listener, setChecked(false) would call
            // togglePasswordState(false) and open the disable-confirmation dialog.
            secretPasswordSwitcher.setOnCheckedChangeListener(null);
            secretPasswordSwitcher.setChecked(false);
            secretPasswordSwitcher.setOnCheckedChangeListener(onCheckedChangeListener);
            disablePasswordUI();
        }
    }

    /**
     * false means disabling failed, so the switch is put back on and the sections stay visible.
     * true hides them, and secretType is left unchanged.
     */
    public void disablePassword(boolean res) {
        if(!res) {
            ToastUtils.show(activity, R.string.action_fail);
            secretPasswordSwitcher.setOnCheckedChangeListener(null);
            secretPasswordSwitcher.setChecked(true);
            secretPasswordSwitcher.setOnCheckedChangeListener(onCheckedChangeListener);
        } else {
            disablePasswordUI();
        }
    }

    /**
     * first is the requested type and second is the success flag. On failure, both secretType and
     * the icons keep their previous state.
     */
    public void changeSecretType(Pair<Integer, Boolean> _type) {
        if(!_type.second) {
            ToastUtils.show(activity, R.string.action_fail);
        } else {
            secretType = _type.first;
            // type 2 is app verification, otherwise secret verification
            if (secretType == 2) {
                secretVerificationIcon.setVisibility(View.INVISIBLE);
                appVerificationIcon.setVisibility(View.VISIBLE);
            } else {
                secretVerificationIcon.setVisibility(View.VISIBLE);
                appVerificationIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * RESULT_OK shows the success toast and 2 shows the failure toast. Any other code, such as
     * RESULT_CANCELED, shows nothing.
     */
    public void changePassword(int type) {
        if (type == Activity.RESULT_OK) {
            //modify pass success
            ToastUtils.show(activity, R.string.password_modify_success);
        } else if (type == 2) {
            ToastUtils.show(activity, R.string.password_modify_fail);
        }
    }

    private void bindView() {
        // Binding goes through the activity's decor view, so the layout must already be set on the
        // activity when the constructor runs.
        ButterKnife.bind(this, activity.getWindow().getDecorView());

        //toolbar
        toolbar.setTitle(R.string.setting_security_password);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // The switch is set here before its listener is attached at the next step, so this initial
        // state emits no event.
        if (isPasswordEnabled) {
            //switcher
            secretPasswordSwitcher.setChecked(true);
            enablePasswordUI();
        } else {
            secretPasswordSwitcher.setChecked(false);
            disablePasswordUI();
        }

        secretPasswordSwitcher.setOnCheckedChangeListener(onCheckedChangeListener);

        //second level switcher
        if (secretType == 2) {
            secretVerificationIcon.setVisibility(View.INVISIBLE);
            appVerificationIcon.setVisibility(View.VISIBLE);
        } else {
            secretVerificationIcon.setVisibility(View.VISIBLE);
            appVerificationIcon.setVisibility(View.INVISIBLE);
        }

        secretVerificationItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the type that is already selected sends nothing.
                if (secretType != 1) {
                    secretTypeEvent.onNext(1);
                }
            }
        });

        appVerificationItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secretType != 2) {
                    secretTypeEvent.onNext(2);
                }
            }
        });

        //change password
        changePasswordItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePasswordEvent.onNext(null);
            }
        });

        //forgot password
        forgotPasswordItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPasswordEvent.onNext(null);
            }
        });
    }

    /**
     * This always shows the secret-verification icon, whatever secretType holds. Callers that need
     * a different icon must set it afterwards.
     */
    private void enablePasswordUI() {
        verificationPart.setVisibility(View.VISIBLE);
        passwordPart.setVisibility(View.VISIBLE);
        secretVerificationIcon.setVisibility(View.VISIBLE);
        appVerificationIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * INVISIBLE hides the sections but keeps their layout space.
     */
    private void disablePasswordUI() {
        verificationPart.setVisibility(View.INVISIBLE);
        passwordPart.setVisibility(View.INVISIBLE);
        secretVerificationIcon.setVisibility(View.INVISIBLE);
        appVerificationIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Turning the switch on emits at once. Turning it off first asks for confirmation; if the user
     * declines, the switch is put back on silently, without re-entering this method.
     */
    final void togglePasswordState(boolean isChecked) {
        if (isChecked) {
            passwordStateEvent.onNext(true);
        } else {
            ExDialogObservable.disablePasswordDialog(activity).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if (aBoolean) {
                        //disable password
                        passwordStateEvent.onNext(false);
                    } else {
                        secretPasswordSwitcher.setOnCheckedChangeListener(null);
                        secretPasswordSwitcher.setChecked(true);
                        secretPasswordSwitcher.setOnCheckedChangeListener(onCheckedChangeListener);
                    }
                }
            });
        }
    }
}
