/*
 * Builds a fresh map of the common request parameters from the configuration on each call.
 */
package app.common.utils;

import java.util.HashMap;
import java.util.Map;

import effect.model.EffectConfiguration;

/**
 * The parameters that every request of the effect client carries.
 */
public final class RequestParamUtils {
    private RequestParamUtils() {
    }

    public static Map<String, String> buildCommonParams(EffectConfiguration configuration) {
        Map<String, String> params = new HashMap<>();
        params.put("device_platform", "android");
        // channel is put even when it is null. device_id and app_version, by contrast, are left
        // out when null.
        params.put("channel", configuration.channel);
        if (configuration.deviceId != null) {
            params.put("device_id", configuration.deviceId);
        }
        if (configuration.appVersion != null) {
            params.put("app_version", configuration.appVersion);
        }
        return params;
    }
}
