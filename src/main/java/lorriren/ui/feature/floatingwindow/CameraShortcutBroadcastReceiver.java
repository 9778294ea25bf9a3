/*
 * Receives broadcasts and passes each intent unchanged to the shared CameraShortcutRouter for the
 * receiving context.
 */
package lorriren.ui.feature.floatingwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CameraShortcutBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        CameraShortcutRouter.getInstance(context).handleIntent(intent);
    }
}
