/*
 * Forwards each click of the filter tool's cancel button to PrettifyPlugin.onCancelClick with the
 * clicked view.
 */
package lorriren.xeditor.plugins;

import android.view.View;

/** The filter tool's cancel button. */
class CancelClickListener3 implements View.OnClickListener {
    final PrettifyPlugin plugin;

    CancelClickListener3(PrettifyPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onClick(View view) {
        plugin.onCancelClick(view);
    }
}
