package lorriren.xeditor.plugins;

import android.view.MotionEvent;
import android.view.View;

/** The compare button, held to show the photo without the filter. */
class ContrastTouchListener2 implements View.OnTouchListener {
    final PrettifyPlugin plugin;

    ContrastTouchListener2(PrettifyPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return plugin.onContrastTouch(view, event);
    }
}
