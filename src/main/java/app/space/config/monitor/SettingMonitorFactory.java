package app.space.config.monitor;

import app.space.config.setting.SettingObserver;
import app.space.config.setting.StorageSetting;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettingMonitorFactory implements Factory<SettingMonitor> {
    private final Provider<SettingObserver> settingObserverProvider;
    private final Provider<StorageSetting> storageSettingProvider;

    public SettingMonitorFactory(Provider<SettingObserver> settingObserverProvider, Provider<StorageSetting> storageSettingProvider) {
        this.settingObserverProvider = settingObserverProvider;
        this.storageSettingProvider = storageSettingProvider;
    }

    @Override
    public SettingMonitor get() {
        return new SettingMonitor(settingObserverProvider.get(), storageSettingProvider.get());
    }
}
