/*
 * Relays each change of the optimizer settings screen's fifteen-days switch to the activity that
 * built the listener, with the switch and its new state.
 */
package lorriren.ui.feature.clean;

import android.widget.CompoundButton;

/** The fifteen-days-save switch of the optimizer settings screen. */
final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final FreeSpaceSettingActivity activity;

    SwitchCheckListener(FreeSpaceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.onFifteenDaysChanged(buttonView, isChecked);
    }
}
