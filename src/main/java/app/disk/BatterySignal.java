/*
 * Tracks whether battery state allows background work and publishes the answer on available. The
 * constructor registers two receivers. One listens for battery-changed and power connect or
 * disconnect; the other listens for battery low and okay. Each handler updates charging or
 * batteryOkay and then calls publish. publish emits true when the battery is okay, the device is
 * charging, or the backup setting says to ignore battery status. Any sticky intent returned at
 * registration is applied at once, so the state reflects the current battery before the first
 * broadcast arrives.
 */
package app.disk;

import static android.content.Intent.ACTION_BATTERY_CHANGED;
import static android.content.Intent.ACTION_BATTERY_LOW;
import static android.content.Intent.ACTION_BATTERY_OKAY;
import static android.content.Intent.ACTION_POWER_CONNECTED;
import static android.content.Intent.ACTION_POWER_DISCONNECTED;
import static android.os.BatteryManager.EXTRA_LEVEL;
import static android.os.BatteryManager.EXTRA_SCALE;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import app.prefs2.SettingsStore;
import app.util3.Logger2;

import io.reactivex.subjects.BehaviorSubject;

import multidex.AppContextKt;

public class BatterySignal {
  public boolean charging;
  public boolean batteryOkay = true;
  /**
   * Starts true, so subscribers see "available" before any battery information has been read.
   */
  public BehaviorSubject<Boolean> available = BehaviorSubject.createDefault(true);

  public BatterySignal() {
    // Battery Status
    IntentFilter batteryStatus = new IntentFilter(ACTION_BATTERY_CHANGED);
    batteryStatus.addAction(ACTION_POWER_CONNECTED);
    batteryStatus.addAction(ACTION_POWER_DISCONNECTED);
    // For ACTION_BATTERY_CHANGED, registerReceiver returns the last sticky broadcast, or null if
    // none exists.
    Intent sticky = AppContextKt.getAppContext().registerReceiver(new BatteryChangedReceiver(this), batteryStatus);
    Logger2.debug("BatterySignal", "batteryStatus sticky:" + sticky);
    if (sticky != null) {
      onBatteryChanged(sticky);
    }

    // Battery Level
    IntentFilter batteryLevelState = new IntentFilter();
    batteryLevelState.addAction(ACTION_BATTERY_LOW);
    batteryLevelState.addAction(ACTION_BATTERY_OKAY);
    Intent sticky2 = AppContextKt.getAppContext().registerReceiver(new BatteryLevelReceiver(this), batteryLevelState);

    if (sticky2 != null) {
      onBatteryLowChanged(sticky2);
    }
  }

  public final void onBatteryChanged(Intent intent) {
    String action = intent.getAction();
    // Power connected and disconnected intents skip the update but still reach publish, which
    // re-emits the current values.
    if (action.equals(ACTION_BATTERY_CHANGED)) {
      int bStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
      boolean isCharging =
          bStatus == BatteryManager.BATTERY_STATUS_CHARGING || bStatus == BatteryManager.BATTERY_STATUS_FULL;
      charging = isCharging;

      int level = intent.getIntExtra(EXTRA_LEVEL, -1);
      int scale = intent.getIntExtra(EXTRA_SCALE, -1);
      // Level 15 with scale 100 gives 0.15, which is okay; 9 of 100 gives 0.09, which is not okay.
      // If both extras are missing, -1 / -1 gives 1.0, which counts as okay.
      float percent = level / (float) scale;
      batteryOkay = percent >= 0.1f;

      Logger2.debug("BatterySignal", "batterystatus:" + bStatus + "|percent:" + percent + "|level" + level + ":scale" + scale);
    }

    publish();
  }

  public final void onBatteryLowChanged(Intent intent) {
    String action = intent.getAction();
    if (action.equals(ACTION_BATTERY_LOW)) {
      // Both handlers write batteryOkay, so whichever broadcast arrived last decides it.
      batteryOkay = false;
    } else {
      batteryOkay = true;
    }

    Logger2.debug("BatterySignal", "isBatteryOkay:" + batteryOkay);
    publish();
  }

  public final void publish() {
    // The ignore-battery setting is read on every publish, so a change to it takes effect at the
    // next battery or power event.
    available.onNext(this.batteryOkay || this.charging || SettingsStore.getInstance().getLibraConfig().getBackupIgnoreBatteryStatus());
  }
}
