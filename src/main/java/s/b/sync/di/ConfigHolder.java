/*
 * Wraps one SyncPull instance in a final field for injection.
 */
package s.b.sync.di;

import app.sync.SyncPull;

public class ConfigHolder {
    public final SyncPull config;

    public ConfigHolder(SyncPull config) {
        this.config = config;
    }
}
