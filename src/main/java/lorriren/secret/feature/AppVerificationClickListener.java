package lorriren.secret.feature;

import android.view.View;

/** Hands a tap on the app lock verification to the screen. */
final class AppVerificationClickListener implements View.OnClickListener {
    private final SecretSettingScreen target;

    AppVerificationClickListener(SecretSettingScreen target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onAppVerificationClick(v);
    }
}
