package lorriren.ui.feature.init;

import android.view.View;

/** A tap on the confirm button of InitScreen. */
final class BackEnableClickListener implements View.OnClickListener {
    private final InitScreen screen;

    BackEnableClickListener(InitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.onBackEnableClick(view);
    }
}
