package app.space.config.setting;

import dagger.internal.Factory;

public final class BatterySettingFactory implements Factory<BatterySetting> {
    public static final BatterySettingFactory INSTANCE = new BatterySettingFactory();

    @Override
    public BatterySetting get() {
        return new BatterySetting();
    }
}
