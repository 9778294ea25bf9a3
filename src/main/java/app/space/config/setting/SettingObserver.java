package app.space.config.setting;

public final class SettingObserver {
    private final BackupSetting backupSetting;
    private final BatterySetting batterySetting;

    public SettingObserver(BackupSetting backupSetting, BatterySetting batterySetting) {
        this.backupSetting = backupSetting;
        this.batterySetting = batterySetting;
    }
}
