/*
 * Forwards each click of the filter tool's confirm button to PrettifyPlugin.onConfirmClick,
 * passing the clicked view unchanged.
 */
package lorriren.xeditor.plugins;

import android.view.View;

/** The filter tool's confirm button. */
class ConfirmClickListener3 implements View.OnClickListener {
    final PrettifyPlugin plugin;

    ConfirmClickListener3(PrettifyPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onClick(View view) {
        plugin.onConfirmClick(view);
    }
}
