package lorriren.secret.feature;

import android.view.View;

/** Hands a tap on the verify button to the screen's onVerifyClick. */
final class VerifyClickListener implements View.OnClickListener {
    private final SecretPassFindScreen screen;

    VerifyClickListener(SecretPassFindScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.onVerifyClick(v);
    }
}
