/*
 * Supplies per-section settings from the registered ConfigService through one lazily created
 * shared instance. getSectionConfig returns the named JSON object, or null when the service, its
 * config or the key is missing. getTimeoutMillis builds on it to turn timeout_sec into
 * milliseconds.
 */
package app.onekey.carrier;

import android.text.TextUtils;

import org.json.JSONObject;

import app.onekey.api.ConfigService;
import app.onekey.service.ServiceRegistry;

/**
 * Reads per-section settings from the config service.
 */
public class CarrierConfig {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile CarrierConfig instance;

    public final ConfigService configService;

    public CarrierConfig() {
        this.configService = ServiceRegistry.getService(ConfigService.class);
    }

    public static CarrierConfig getInstance() {
        if (instance == null) {
            synchronized (CarrierConfig.class) {
                if (instance == null) {
                    instance = new CarrierConfig();
                }
            }
        }
        return instance;
    }

    public long getTimeoutMillis(String carrier) {
        if (TextUtils.isEmpty(carrier)) {
            return 4000L;
        }
        JSONObject carrierConfig = getSectionConfig(carrier);
        // Example: a section with timeout_sec 6 gives 6000; a missing key or missing section gives
        // the 4000 default.
        long timeout =  carrierConfig != null ?  carrierConfig.optLong("timeout_sec", 4L) * 1000L : 4000L;
        return timeout;
    }

    public final JSONObject getSectionConfig(String key) {
        if (configService != null) {
            JSONObject configs = configService.getConfig();
            if (configs != null) {
                return configs.optJSONObject(key);
            }
        }
        return null;
    }

}
