package app.space.config.setting;

import dagger.internal.Factory;

public final class StorageSettingFactory implements Factory<StorageSetting> {
    public static final StorageSettingFactory INSTANCE = new StorageSettingFactory();

    @Override
    public StorageSetting get() {
        return new StorageSetting();
    }
}
