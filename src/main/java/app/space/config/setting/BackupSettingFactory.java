package app.space.config.setting;

import dagger.internal.Factory;

public final class BackupSettingFactory implements Factory<BackupSetting> {
    public static final BackupSettingFactory INSTANCE = new BackupSettingFactory();

    @Override
    public BackupSetting get() {
        return new BackupSetting();
    }
}
