/*
 * Calls the base receiver first, then hands every broadcast intent to the shared
 * FloatingWindowController for the given context.
 */
package lorriren.ui.feature.floatingwindow;

import android.content.Context;
import android.content.Intent;

import lorriren.BaseBroadcastReceiver;

public class CameraBroadcastReceiver extends BaseBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        FloatingWindowController.getInstance(context).handleIntent(intent);
    }
}
