/*
 * Supplies SettingsStore through Dagger's Factory interface by delegating to the module's static
 * provider. It holds no state, so create() always returns the one shared INSTANCE.
 */
package cn.lorriren.repository;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import app.prefs2.SettingsStore;

public final class PersistenceRepositoryModule_ProvidePropertyProxyFactory
        implements Factory<SettingsStore> {
    public static final PersistenceRepositoryModule_ProvidePropertyProxyFactory INSTANCE = new PersistenceRepositoryModule_ProvidePropertyProxyFactory();

    public static PersistenceRepositoryModule_ProvidePropertyProxyFactory create() {
        return INSTANCE;
    }

    @Override
    public SettingsStore get() {
        return provideInstance();
    }

    public static SettingsStore provideInstance() {
        return proxyProvidePropertyProxy();
    }

    /**
     * Throws NullPointerException with this message if the provider returns null, so get never
     * hands out null.
     */
    public static SettingsStore proxyProvidePropertyProxy() {
        SettingsStore propertyProxy = PersistenceRepositoryModule.providePropertyProxy();
        Preconditions.checkNotNull(propertyProxy,
                "Cannot return null from a non-@Nullable @Provides method");
        return propertyProxy;
    }
}
