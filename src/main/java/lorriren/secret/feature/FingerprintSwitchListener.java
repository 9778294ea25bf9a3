package lorriren.secret.feature;

import android.widget.CompoundButton;

/** Hands a change of the fingerprint switch to the screen. */
final class FingerprintSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final SecretSettingScreen target;

    FingerprintSwitchListener(SecretSettingScreen target) {
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onFingerprintSwitchChanged(buttonView, isChecked);
    }
}
