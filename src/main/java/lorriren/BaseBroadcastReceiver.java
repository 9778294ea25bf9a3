package lorriren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import solid.util.L;

/**
 * The app's receivers start from here: each broadcast is logged before the receiver handles it.
 */
public class BaseBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        L.d(getClass().getSimpleName(), "receive " + (intent == null ? null : intent.getAction()));
    }
}
