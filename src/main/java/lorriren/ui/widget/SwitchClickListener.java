package lorriren.ui.widget;

import android.view.View;

/**
 * A click on the whole row of a {@link SwitchItemLayout} toggles its switch.
 */
final class SwitchClickListener implements View.OnClickListener {
    private final SwitchItemLayout layout;

    SwitchClickListener(SwitchItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.toggleSwitch(v);
    }
}
