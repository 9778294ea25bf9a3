package app.space.config.setting;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettingObserverFactory implements Factory<SettingObserver> {
    private final Provider<BackupSetting> backupSettingProvider;
    private final Provider<BatterySetting> batterySettingProvider;

    public SettingObserverFactory(Provider<BackupSetting> backupSettingProvider, Provider<BatterySetting> batterySettingProvider) {
        this.backupSettingProvider = backupSettingProvider;
        this.batterySettingProvider = batterySettingProvider;
    }

    @Override
    public SettingObserver get() {
        return new SettingObserver(backupSettingProvider.get(), batterySettingProvider.get());
    }
}
