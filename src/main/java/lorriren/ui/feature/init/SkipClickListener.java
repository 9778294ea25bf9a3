package lorriren.ui.feature.init;

import android.view.View;

/** A tap on the skip button of InitScreen. */
final class SkipClickListener implements View.OnClickListener {
    private final InitScreen screen;

    SkipClickListener(InitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.onSkipClick(view);
    }
}
