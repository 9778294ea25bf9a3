/*
 * Eagerly created single instance that writes debug logs under tags made of "SettingsManager-->"
 * plus a caller suffix.
 */
package settings.log;

import android.util.Log;

public class SettingsLogger {
    public static final SettingsLogger instance;

    static {
        instance = new SettingsLogger();
    }

    public void logDebug(String tagSuffix, String message) {
        Log.d("SettingsManager-->"+tagSuffix,message);
    }
}
