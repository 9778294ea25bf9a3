/*
 * Singleton that opens the monitor_config shared preferences from the app context; the nested
 * holder defers creation until INSTANCE is first read.
 */
package app.monitor.core;

import android.content.SharedPreferences;

import app.monitor.AppContextHolder;
import app.monitor.util.SpUtils;

public class ConfigStore {
    public final SharedPreferences prefs = SpUtils.getSharedPreferences(AppContextHolder.context, "monitor_config");

    public static class Holder {
        public static final ConfigStore INSTANCE = new ConfigStore();
    }

    private ConfigStore() {
    }
}
