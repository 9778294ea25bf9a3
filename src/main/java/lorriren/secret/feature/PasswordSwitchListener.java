package lorriren.secret.feature;

import android.widget.CompoundButton;

/** Hands a change of the password switch to the screen. */
final class PasswordSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final SecretSettingScreen target;

    PasswordSwitchListener(SecretSettingScreen target) {
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onPasswordSwitchChanged(buttonView, isChecked);
    }
}
