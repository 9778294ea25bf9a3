/*
 * Dagger factory that builds a new NetworkMonitor from its two providers on each get. Whether the
 * monitors share signal objects depends on how those providers are scoped.
 */
package app.disk;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkMonitorFactory implements Factory {

  public final Provider<NetworkSignal> networkSignal;
  public final Provider<ChargingSignal> wifiSignal;

  public NetworkMonitorFactory(Provider<NetworkSignal> networkSignalProvider, Provider<ChargingSignal> wifiSignalProvider) {
    networkSignal = networkSignalProvider;
    wifiSignal = wifiSignalProvider;
  }

  @Override public Object get() {
    return new NetworkMonitor(networkSignal.get(), wifiSignal.get());
  }
}
