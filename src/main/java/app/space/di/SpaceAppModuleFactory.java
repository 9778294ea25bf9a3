/*
 * Exposes the application context held by a SpaceAppModule to the graph; every get returns the
 * same context the module kept.
 */
package app.space.di;

import android.content.Context;

import dagger.internal.Factory;

public final class SpaceAppModuleFactory implements Factory<Context> {
    public final SpaceAppModule module;

    public SpaceAppModuleFactory(SpaceAppModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return module.provideContext();
    }
}
