package app.provider;

import app.disk.BatterySignal;
import app.disk.NetworkMonitor;

import t.a.b;

import w.a.a;

public final class DependencyHolderProvider implements b {
    public final a<NetworkMonitor> configProvider;
    public final a<BatterySignal> helperProvider;

    public DependencyHolderProvider(a<NetworkMonitor> networkMonitorProvider, a<BatterySignal> batterySignalProvider) {
        this.configProvider = networkMonitorProvider;
        this.helperProvider = batterySignalProvider;
    }

    /**
     * Each call builds a new DependencyHolder, reading configProvider first and then
     * helperProvider.
     */
    @Override
    public Object get() {
        return new DependencyHolder(configProvider.get(), helperProvider.get());
    }
}
