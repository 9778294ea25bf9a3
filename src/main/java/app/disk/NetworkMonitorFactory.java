package app.disk;

import t.a.b;

import w.a.a;

public final class NetworkMonitorFactory implements b {

  public final a<NetworkSignal> networkSignal;
  public final a<ChargingSignal> wifiSignal;

  public NetworkMonitorFactory(a<NetworkSignal> networkSignalProvider, a<ChargingSignal> wifiSignalProvider) {
    networkSignal = networkSignalProvider;
    wifiSignal = wifiSignalProvider;
  }

  /**
   * Each call builds a NetworkMonitor, which reads the current state at once and registers its own
   * receiver.
   */
  @Override public Object get() {
    return new NetworkMonitor(networkSignal.get(), wifiSignal.get());
  }
}
