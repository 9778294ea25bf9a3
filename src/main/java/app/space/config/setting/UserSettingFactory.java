package app.space.config.setting;

import dagger.internal.Factory;

public final class UserSettingFactory implements Factory<UserSetting> {
    public static final UserSettingFactory INSTANCE = new UserSettingFactory();

    @Override
    public UserSetting get() {
        return new UserSetting();
    }
}
