/*
 * Boolean flag held in a BehaviorSubject that starts false; NetworkMonitor sets it to whether the
 * active network is Wi-Fi.
 */
package app.disk;

import io.reactivex.subjects.BehaviorSubject;

public class ChargingSignal {
  public BehaviorSubject<Boolean> charging;

  public ChargingSignal() {
    charging = BehaviorSubject.createDefault(false);
  }

  public void setCharging(boolean value) {
    charging.onNext(value);
  }
}
