package lorriren.ui.feature.preview;

import android.view.View;

/** Hands a tap on one of the preview bar's buttons to the bar, with the button it was set on. */
final class ButtonClickListener implements View.OnClickListener {
    private final PreviewBottomBarLayout layout;
    private final View button;

    ButtonClickListener(PreviewBottomBarLayout layout, View button) {
        this.layout = layout;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        layout.onButtonClick(button, v);
    }
}
