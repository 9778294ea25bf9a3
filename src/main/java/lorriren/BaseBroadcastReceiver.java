package lorriren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** The older receivers' base: each broadcast is logged before the receiver's own handling. */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Receiver", getClass().getSimpleName() + " received " + (intent == null ? null : intent.getAction()));
    }
}
