package app.space.config.setting;

public final class NetworkSetting {
}
