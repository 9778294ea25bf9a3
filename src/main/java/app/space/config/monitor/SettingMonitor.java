package app.space.config.monitor;

import app.space.config.setting.SettingObserver;
import app.space.config.setting.StorageSetting;

public final class SettingMonitor {
    private final SettingObserver settingObserver;
    private final StorageSetting storageSetting;

    public SettingMonitor(SettingObserver settingObserver, StorageSetting storageSetting) {
        this.settingObserver = settingObserver;
        this.storageSetting = storageSetting;
    }
}
