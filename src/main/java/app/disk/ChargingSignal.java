package app.disk;

import v.a.b0.a;

/**
 * NetworkMonitor sets this true only while the active network is Wi-Fi.
 */
public class ChargingSignal {
  public a<Boolean> charging;

  public ChargingSignal() {
    charging = new a<>(false);
  }

  public void setCharging(boolean value) {
    charging.b(value);
  }
}
