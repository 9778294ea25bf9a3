/*
 * Forwards each battery-status or power-connection broadcast it receives to
 * BatterySignal.onBatteryChanged, which decides by action what to update.
 */
package app.disk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BatteryChangedReceiver extends BroadcastReceiver {
  public final BatterySignal batterySignal;

  public BatteryChangedReceiver(BatterySignal batterySignal) {
    this.batterySignal = batterySignal;
  }

  @Override public void onReceive(Context context, Intent intent) {
    batterySignal.onBatteryChanged(intent);
  }
}
