/*
 * Holds per-instance reactive switches seeded from persisted backup settings and ties them to one
 * process-wide enable switch. Every instance forwards the shared switch, debounced by 500 ms, into
 * its own chargingSubject. setEnabled persists a new value and then pushes it through that shared
 * switch.
 */
package app.backup;

import app.prefs2.SettingsStore;

import app.space.SpaceContext;

import app.util.executor.ExecutorHolder;

import java.util.concurrent.TimeUnit;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import io.reactivex.disposables.Disposable;

public class BackupSwitchController {
  public final SpaceContext settings;

  public final Subject<Boolean> wifiOnlySubject;
  public final Subject<Boolean> chargingSubject;
  public final Subject<Boolean> autoBackupSubject;
  public final Disposable disposable;

  /**
   * Created once under the class lock by the first instance and seeded with that instance's enable
   * setting; later instances reuse it.
   */
  public static Subject<Boolean> sharedSwitch;

  public BackupSwitchController(SpaceContext settings) {
    this.settings = settings;
    boolean isAutoWifiOnly = false;
    boolean isAutoMobileEnable = false;
    // Only the main space reads the auto Wi-Fi and mobile preferences; other spaces start both at
    // false.
    if (settings.isMainSpace()) {
      isAutoWifiOnly = SettingsStore.getInstance().isBackupAutoWifi();
      isAutoMobileEnable = SettingsStore.getInstance().isBackupAutoMobile();
    }
    boolean isEnable = SettingsStore.getInstance().isBackupEnable();

    // autoBackupSubject is seeded with the Wi-Fi-only preference, and wifiOnlySubject with the
    // mobile preference.
    autoBackupSubject = BehaviorSubject.createDefault(isAutoWifiOnly);
    wifiOnlySubject = BehaviorSubject.createDefault(isAutoMobileEnable);
    chargingSubject = BehaviorSubject.createDefault(isEnable);
    synchronized (BackupSwitchController.class) {
      if (sharedSwitch == null) {
        final Subject<Boolean> bs = BehaviorSubject.createDefault(isEnable);
        sharedSwitch = bs;
      }
      // Completion of the shared switch, or disposal of this subscription, completes
      // chargingSubject, so it emits nothing afterwards.
      disposable = sharedSwitch.debounce(500, TimeUnit.MILLISECONDS, ExecutorHolder.getExecutor())
          .doOnNext(chargingSubject::onNext)
          .doOnComplete(chargingSubject::onComplete)
          .doOnDispose(chargingSubject::onComplete)
          .subscribe();
    }
  }
  public boolean setEnabled(boolean enabled) {
    // The setting is persisted before the checks below, so it is written even when this method
    // throws.
    SettingsStore.getInstance().setBackupEnable(enabled);
    if (sharedSwitch == null) {
      throw new IllegalArgumentException("Instance has been destroyed!");
    }

    // The new value is pushed only while the switch has not completed; otherwise this throws the same exception as
    // the null case.
    if (!sharedSwitch.hasComplete()) {
      sharedSwitch.onNext(enabled);
      return true;
    }

    throw new IllegalArgumentException("Instance has been destroyed!");
  }
}
