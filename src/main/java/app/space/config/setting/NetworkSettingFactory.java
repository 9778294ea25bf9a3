package app.space.config.setting;

import dagger.internal.Factory;

public final class NetworkSettingFactory implements Factory<NetworkSetting> {
    public static final NetworkSettingFactory INSTANCE = new NetworkSettingFactory();

    @Override
    public NetworkSetting get() {
        return new NetworkSetting();
    }
}
