package lorriren.secret.feature;

import android.view.View;

/** Hands a tap on the other-way link to the screen's onOtherWayClick. */
final class OtherWayClickListener implements View.OnClickListener {
    private final SecretPassFindScreen screen;

    OtherWayClickListener(SecretPassFindScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.onOtherWayClick(v);
    }
}
