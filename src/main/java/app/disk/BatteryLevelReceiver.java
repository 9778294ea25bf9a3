/*
 * Forwards each battery-low or battery-okay broadcast to BatterySignal.onBatteryLowChanged, where
 * any action other than ACTION_BATTERY_LOW counts as okay.
 */
package app.disk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// for battery !
public class BatteryLevelReceiver extends BroadcastReceiver {
  public final BatterySignal batterySignal;

  public BatteryLevelReceiver(BatterySignal batterySignal) {
    this.batterySignal = batterySignal;
  }

  @Override public void onReceive(Context context, Intent intent) {
    batterySignal.onBatteryLowChanged(intent);
  }
}
