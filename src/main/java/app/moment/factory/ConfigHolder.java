/*
 * Holds the MomentRepository on which MomentManager.clearAll calls deleteAll.
 */
package app.moment.factory;

import app.moment.repository.MomentRepository;

public class ConfigHolder {
    public MomentRepository config;

    public ConfigHolder(MomentRepository config) {
        this.config = config;
    }
}
