/*
 * Dagger factory whose get builds a fresh DependencyHolder on every call, taking the
 * NetworkMonitor and the BatterySignal from the two providers at that moment instead of keeping
 * earlier instances.
 */
package app.provider;

import app.disk.BatterySignal;
import app.disk.NetworkMonitor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DependencyHolderProvider implements Factory {
    public final Provider<NetworkMonitor> configProvider;
    public final Provider<BatterySignal> helperProvider;

    public DependencyHolderProvider(Provider<NetworkMonitor> networkMonitorProvider, Provider<BatterySignal> batterySignalProvider) {
        this.configProvider = networkMonitorProvider;
        this.helperProvider = batterySignalProvider;
    }

    /**
     * The raw Factory type makes get return Object, so callers cast the result to
     * DependencyHolder.
     */
    @Override
    public Object get() {
        return new DependencyHolder(configProvider.get(), helperProvider.get());
    }
}
