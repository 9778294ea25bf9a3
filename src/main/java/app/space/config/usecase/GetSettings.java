package app.space.config.usecase;

import app.space.config.setting.BackupSetting;
import app.space.config.setting.BatterySetting;
import app.space.config.setting.NetworkSetting;
import app.space.config.setting.StorageSetting;
import app.space.config.setting.UserSetting;

public final class GetSettings {
    private final BatterySetting batterySetting;
    private final BackupSetting backupSetting;
    private final StorageSetting storageSetting;
    private final UserSetting userSetting;
    private final NetworkSetting networkSetting;

    public GetSettings(BatterySetting batterySetting, BackupSetting backupSetting, StorageSetting storageSetting, UserSetting userSetting, NetworkSetting networkSetting) {
        this.batterySetting = batterySetting;
        this.backupSetting = backupSetting;
        this.storageSetting = storageSetting;
        this.userSetting = userSetting;
        this.networkSetting = networkSetting;
    }
}
