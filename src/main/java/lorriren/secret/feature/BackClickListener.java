package lorriren.secret.feature;

import android.view.View;

/** Hands a tap on the back button to the screen's onBackClick. */
final class BackClickListener implements View.OnClickListener {
    private final SecretPassFindScreen screen;

    BackClickListener(SecretPassFindScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.onBackClick(v);
    }
}
