/*
 * Bundles a NetworkMonitor and a BatterySignal into two final fields, config and helper, so both
 * travel together as one value.
 */
package app.provider;

import app.disk.BatterySignal;
import app.disk.NetworkMonitor;

public class DependencyHolder {
    public final NetworkMonitor config;

    public final BatterySignal helper;

    public DependencyHolder(NetworkMonitor networkMonitor, BatterySignal batterySignal) {
        this.config = networkMonitor;
        this.helper = batterySignal;
    }
}
