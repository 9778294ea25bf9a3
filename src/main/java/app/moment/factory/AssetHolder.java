/*
 * Holds the MomentRepository that MomentManager.loadMomentById reads from.
 */
package app.moment.factory;

import app.moment.repository.MomentRepository;

public class AssetHolder {
    public MomentRepository config;

    public AssetHolder(MomentRepository config) {
        this.config = config;
    }
}
