package lorriren.secret.feature;

import android.view.View;

/** Hands a tap on the change-password row to the screen. */
final class ChangePasswordClickListener implements View.OnClickListener {
    private final SecretSettingScreen target;

    ChangePasswordClickListener(SecretSettingScreen target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onChangePasswordClick(v);
    }
}
