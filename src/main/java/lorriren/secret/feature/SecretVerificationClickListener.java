package lorriren.secret.feature;

import android.view.View;

/** Hands a tap on the secret password verification to the screen. */
final class SecretVerificationClickListener implements View.OnClickListener {
    private final SecretSettingScreen target;

    SecretVerificationClickListener(SecretSettingScreen target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onSecretVerificationClick(v);
    }
}
