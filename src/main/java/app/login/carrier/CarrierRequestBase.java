/*
 * Shared base for carrier one-click requests: it reads per-service settings from CarrierConfig
 * under the key from getServiceKey, delivers results to callbacks by posting to the host's
 * handler, and emits events through the host's event listener. The host is cast to
 * CarrierRequestManager to reach its context, handler and listener, so a host of another type
 * fails with ClassCastException. A null host puts each config reader onto fixed defaults and turns
 * posting and events into no-ops. The disabled flag suppresses callback delivery but not event
 * reporting, and the TokenCache is shared with callers through getTokenCache.
 */
package app.login.carrier;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONObject;

import app.common.EnsureRegistry;
import app.onekey.carrier.CarrierConfig;
import app.onekey.carrier.CarrierRequestManager;
import app.onekey.carrier.EventListener;
import app.onekey.carrier.RequestHolder;
import app.onekey.result.CarrierResult;
import app.onekey.result.ResultCallback;

public abstract class CarrierRequestBase implements OneClickProvider {
    public final TokenCache cache = new TokenCache();
    public final ProviderHost host;
    /**
     * When true, results are no longer delivered to callbacks; it is checked at the moment of
     * posting or calling, so tasks already posted still run.
     */
    public boolean disabled;

    public CarrierRequestBase(ProviderHost host) {
        this.host = host;
    }

    public abstract String getServiceKey();

    @Override
    public TokenCache getTokenCache() {
        return cache;
    }

    public Context getContext() {
        return host != null ? ((CarrierRequestManager) host).context : null;
    }

    public final Handler getHandler() {
        return host == null ? null : ((CarrierRequestManager) host).handler;
    }

    /**
     * No host means enabled; with a host, a missing config for the service key or a missing
     * is_enable field also counts as enabled, and only an explicit value other than 1 disables.
     */
    public boolean isEnabled() {
        if (host == null) {
            return true;
        }
        JSONObject config = CarrierConfig.getInstance().getConfig(getServiceKey());
        return config == null || config.optInt("is_enable", 1) == 1;
    }

    /**
     * Only the service key "1" can require the phone permission, and only when its config sets
     * need_read_phone_permission to 1; every other key, or no host, gives false.
     */
    public boolean needsPhonePermission() {
        if (host == null) {
            return false;
        }
        CarrierConfig config = CarrierConfig.getInstance();
        String serviceKey = getServiceKey();
        if (TextUtils.equals("1", serviceKey)) {
            JSONObject json = config.getConfig(serviceKey);
            return json != null && json.optInt("need_read_phone_permission", 0) == 1;
        }
        return false;
    }

    // Posts a Bundle result to the callback on the handler, optionally resetting the cached token first.
    public void dispatchBundleResult(boolean clearCache, RequestHolder<?> holder) {
        if (!disabled && holder != null) {
            Handler handler = getHandler();
            if (handler == null) {
                return;
            }
            // The cache reset runs inside the posted task on the handler's thread, just before the
            // callback rather than on the caller's thread; disabled is not rechecked when the task
            // runs.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (clearCache) {
                        cache.expiresAt = 0L;
                        cache.token = "";
                    }
                    ResultCallback callback = holder.request;
                    if (callback != null && holder.data instanceof Bundle) {
                        callback.onBundleResult((Bundle) holder.data);
                    }
                }
            });
        }
    }

    /**
     * With a host, the config's need_data_mobile field wins over defaultValue and counts as true
     * when absent; defaultValue is used only when the service has no config, and no host always
     * gives false.
     */
    public boolean needDataMobile(boolean defaultValue) {
        if (host == null) {
            return false;
        }
        JSONObject config = CarrierConfig.getInstance().getConfig(getServiceKey());
        if (config != null) {
            return config.optInt("need_data_mobile", 1) == 1;
        }
        return defaultValue;
    }

    /**
     * Resolves a per-scene timeout: an empty field, no global_config, no scene_timeout object or
     * no entry for the field all fall back to the service's default timeout. For example field
     * "login" with global_config.scene_timeout {"login": 3000} returns 3000. Without a host the
     * fixed 4000 is returned.
     */
    public long getTimeout(String field) {
        if (host == null) {
            return 4000L;
        }
        CarrierConfig config = CarrierConfig.getInstance();
        String serviceKey = getServiceKey();
        if (TextUtils.isEmpty(field)) {
            return config.getDefaultTimeout(serviceKey);
        }
        JSONObject globalConfig = config.getConfig("global_config");
        if (globalConfig == null) {
            return config.getDefaultTimeout(serviceKey);
        }
        JSONObject sceneTimeout = globalConfig.optJSONObject("scene_timeout");
        if (sceneTimeout == null || !sceneTimeout.has(field)) {
            return config.getDefaultTimeout(serviceKey);
        }
        // optLong returns 0 when the entry is present but not convertible to a number, so such a
        // value yields a zero timeout instead of the default.
        return sceneTimeout.optLong(field);
    }

    public void reportEvent(String field, JSONObject result) {
        if (host != null) {
            EventListener listener = ((CarrierRequestManager) host).eventListener;
            if (listener != null) {
                listener.onEvent(field, result);
            }
        }
    }

    /**
     * Empty hook run by ResultDispatchTask; subclasses override it to process a holder, and the
     * base does nothing.
     */
    public void handleResult(RequestHolder<?> request) {
    }

    /**
     * Builds a fresh CarrierResult, storing type as resultType and status as level.
     */
    public CarrierResult buildResult(String code, String msg, String service, int type, int status) {
        CarrierResult result = new CarrierResult();
        result.resultType = type;
        result.code = code;
        result.message = msg;
        result.level = status;
        return result;
    }

    /**
     * Reports the carrier-disabled error with code -5: the callback, if present and not disabled,
     * receives it synchronously on the calling thread, and the event is sent under the
     * caller-given field name.
     */
    public void reportCarrierDisabled(String code, String appId, String provider, int status, String field, int type, ResultCallback callback) {
        if (callback != null && !disabled) {
            callback.onResult(buildResult("-5", "carrier_disable_error", code, status, type));
        }
        JSONObject jSONObject =
                EnsureRegistry.buildEvent(getContext(), false, "-5", "carrier_disable_error", 0L, null, code, appId,
                        provider, status, callback);
        if (host != null) {
            EventListener listener = ((CarrierRequestManager) host).eventListener;
            if (listener != null) {
                listener.onEvent(field, jSONObject);
            }
        }
    }

    /**
     * Same pattern as reportCarrierDisabled, with code -6 and result type 1, but the event name is
     * fixed to one_click_number_request_response.
     */
    public void reportNoMobileData(String code, String appId, String key, int status, ResultCallback callback) {
        if (callback != null && !disabled) {
            callback.onResult(buildResult("-6", "no_mobile_data_error", code, status, 1));
        }
        JSONObject jSONObject =
                EnsureRegistry.buildEvent(getContext(), false, "-6", "no_mobile_data_error", 0L, null, code, appId,
                        key, status, callback);
        if (host != null) {
            EventListener listener = ((CarrierRequestManager) host).eventListener;
            if (listener != null) {
                listener.onEvent("one_click_number_request_response", jSONObject);
            }
        }
    }

    /**
     * Unlike the two error reporters, the callback here is reached asynchronously by posting a
     * CallbackDispatchTask to the handler, and the event name and carrier label are derived from
     * errorCode and phone.
     */
    public void reportCarrierResult(
            String appId, String appKey, String scene, String phone, String clientType, String vendor, int level,
            int errorCode, long invokeTime, JSONObject callback, ResultCallback result) {
        CarrierResult carrierResult = EnsureRegistry.buildCarrierResult(appId, appKey, phone, level, errorCode,
                callback);
        RequestHolder holder = new RequestHolder<>(result, carrierResult);
        if (!disabled) {
            Handler handler = getHandler();
            if (handler != null) {
                handler.post(new CallbackDispatchTask(this, holder));
            }
        }
        String mobileType = "";
        // errorCode 1 selects one_click_number_request_response, 2 or 3 select
        // one_click_login_token_response, and any other value leaves an empty event name.
        String paramName = errorCode != 1 ? (errorCode == 2 || errorCode == 3) ? "one_click_login_token_response" : "" :
                "one_click_number_request_response";
        Context context = getContext();
        int errorCodes;
        // phone holds a carrier tag here; a null value makes the String switch throw
        // NullPointerException. For example "telecom_v2" maps to 2 and then to china_telecom, the
        // same as "telecom", while an unknown tag maps to -1 and leaves mobileType empty.
        switch (phone) {
            case "telecom_v2":
                errorCodes = 2;
                break;
            case "telecom":
                errorCodes = 1;
                break;
            case "mobile":
                errorCodes = 0;
                break;
            case "unicom":
                errorCodes = 3;
                break;
            default:
                errorCodes = -1;
                break;
        }
        if (errorCodes == 0) {
            mobileType = "china_mobile";
        } else if (errorCodes == 1 || errorCodes == 2) {
            mobileType = "china_telecom";
        } else if (errorCodes == 3) {
            mobileType = "china_unicom";
        }
        JSONObject jSONObject = EnsureRegistry.buildEvent(context, false, appId, appKey, invokeTime, scene,
                mobileType, clientType, vendor, level, result);
        if (host != null) {
            EventListener listener = ((CarrierRequestManager) host).eventListener;
            if (listener != null) {
                listener.onEvent(paramName, jSONObject);
            }
        }
    }
}
