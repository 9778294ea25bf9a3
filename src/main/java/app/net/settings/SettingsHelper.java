package app.net.settings;

/**
 * The push settings' registration info, and whether the settings have been loaded with it.
 */
public class SettingsHelper {
    private static final SettingsHelper INSTANCE = new SettingsHelper();

    public static volatile boolean settingsLoaded;

    private volatile String registrationInfo;

    public static SettingsHelper getInstance() {
        return INSTANCE;
    }

    public void setRegistrationInfo(String registrationInfo) {
        this.registrationInfo = registrationInfo;
    }
}
