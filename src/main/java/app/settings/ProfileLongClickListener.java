/*
 * Long-click listener that passes its SettingsFragment and the pressed view to
 * SettingsFragment.onUidLongClick, and returns true so the long press is consumed.
 */
package app.settings;

import android.view.View;

public final class ProfileLongClickListener implements View.OnLongClickListener {

    private final SettingsFragment owner;

    public ProfileLongClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        SettingsFragment.onUidLongClick(this.owner, view);
        return true;
    }
}
