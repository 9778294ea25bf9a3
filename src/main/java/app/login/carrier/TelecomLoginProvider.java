/*
 * Requests a masked phone number or a login token from the China Telecom one-click SDK and reports
 * each step as an event. Both public request methods first check isEnabled, then go through
 * dispatchRequest, which emits a send event, answers token requests from the shared cache while it
 * is unexpired, and otherwise calls CtAuth.requestPreLogin. One successful pre-login stores both
 * the number and the access code in the cache. A later number request then returns the cached
 * number, and a later token request returns the cached code without another SDK call. Failures go
 * to reportCarrierResult with request type 1 for number requests and 2 otherwise.
 */
package app.login.carrier;

import android.os.Bundle;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;

import org.json.JSONObject;

import app.onekey.carrier.CarrierRequestManager;
import app.onekey.carrier.CarrierUtils;
import app.onekey.carrier.EventListener;
import app.onekey.carrier.RequestHolder;
import app.onekey.carrier.config.TelecomConfig;
import app.onekey.result.ResultCallback;
import app.report.EnsureRegistry;

public class TelecomLoginProvider extends CarrierRequestBase {

    public final TelecomConfig config;

    public TelecomLoginProvider(ProviderHost host, TelecomConfig config) {
        super(host);
        this.config = config;
        // Checked before the CtAuth init call below, which reads appId and appSecret from this
        // config.
        if (this.config == null) {
            throw new NullPointerException();
        }
        // Initializes the CtAuth singleton with these credentials; requestPreLogin later runs on
        // the same singleton.
        CtAuth.getInstance().init(getContext(), this.config.appId, this.config.appSecret, null);
    }

    @Override
    public String getServiceKey() {
        // Key for Telecom settings; Unicom returns cu_config and the unsupported provider returns
        // null.
        return "ct_config";
    }

    @Override
    public void requestPhoneNumber(String scene, String apiName, int subId, ResultCallback callback) {
        if (!isEnabled()) {
            // A disabled provider answers with request type 1 and touches neither the cache nor
            // the network.
            reportCarrierDisabled("telecom", scene, apiName, subId, "one_click_number_request_response", 1, callback);
            return;
        }
        // A cached number answers at once whatever cache.expiresAt holds, since only the token
        // path checks expiry; this bundle carries the number but no access token.
        if (!TextUtils.isEmpty(cache.key)) {
            Bundle bundle = new Bundle();
            bundle.putString("security_phone", cache.key);
            bundle.putString("net_type", "telecom_v2");
            bundle.putString("carrier_app_id", config.appId);
            // The first argument is false on every number path and true on token paths.
            dispatchResult(false, new RequestHolder(callback, bundle));
            JSONObject json = EnsureRegistry.buildResponseEvent(getContext(), true, null, null, 0L,
                    null, "china_telecom", scene, apiName, subId, callback);
            // The listener is reached by casting the host to CarrierRequestManager; with a null
            // host or listener the event is skipped.
            EventListener listener = host != null ? ((CarrierRequestManager) host).eventListener : null;
            if (listener != null) {
                listener.onEvent("one_click_number_request_response", json);
            }
            return;
        }

        // Without mobile data the request fails early, unless shouldSkipNetworkCheck returns true
        // for this subId.
        boolean useTestSim = CarrierUtils.shouldSkipNetworkCheck(subId);
        if (needDataMobile(true) && !useTestSim) {
            reportNoMobileData("telecom", scene, apiName, subId, callback);
            return;
        }

        dispatchRequest("one_click_number_request_response", scene, apiName, subId, callback);
    }

    @Override
    public void requestLoginToken(int subId, ResultCallback callback) {
        if (!isEnabled()) {
            reportCarrierDisabled("telecom", null, null, subId, "one_click_login_token_response", 2, callback);
            return;
        }
        // Token requests skip the cached-number and mobile-data checks; dispatchRequest handles
        // the token cache for them.
        dispatchRequest("one_click_login_token_response", null, null, subId, callback);
    }

    /**
     * Shared by both request kinds. The event name selects the send event, whether the token cache
     * is consulted, and the request type used in reports: 1 for number requests, 2 otherwise.
     */
    public final void dispatchRequest(String event, String scene, String apiName, int subId, ResultCallback callback) {
        // Reports sdk_init_error (-3) to the callback and to the listener under the response event
        // name, then stops before any SDK call.
        if (this.config == null) {
            if (callback != null) {
                if (event.equals("one_click_number_request_response")) {
                    callback.onResult(EnsureRegistry.createResult("-3", "sdk_init_error", "telecom", subId, 1, null));
                } else {
                    callback.onResult(EnsureRegistry.createResult("-3", "sdk_init_error", "telecom", subId, 2, null));
                }
            }
            JSONObject resultJson = EnsureRegistry.buildResponseEvent(getContext(), false, "-3", "sdk_init_error",
                    0L, null, "china_telecom", scene, apiName, subId, callback);
            EventListener listener = host != null ? ((CarrierRequestManager) host).eventListener : null;
            if (listener != null) {
                listener.onEvent(event, resultJson);
            }
            return;
        }

        JSONObject json;

        // Each response event maps to its send counterpart: one_click_number_request_response to
        // one_click_number_request_send, one_click_validate_token_response to
        // one_click_validate_token_send, and any other event to one_click_login_token_send.
        if (event.equals("one_click_number_request_response")) {
            json = EnsureRegistry.buildSendEvent(getContext(), "china_telecom", scene, apiName, subId, callback);
            EventListener listener = host != null ? ((CarrierRequestManager) host).eventListener : null;
            if (listener != null) {
                listener.onEvent("one_click_number_request_send", json);
            }
        } else if (event.equals("one_click_validate_token_response")) {
            json = EnsureRegistry.buildSendEvent(getContext(), "china_telecom", scene, apiName, subId, callback);
            EventListener listener = host != null ? ((CarrierRequestManager) host).eventListener : null;
            if (listener != null) {
                listener.onEvent("one_click_validate_token_send", json);
            }
        } else {
            json = EnsureRegistry.buildSendEvent(getContext(), "china_telecom", scene, apiName, subId, callback);
            EventListener listener = host != null ? ((CarrierRequestManager) host).eventListener : null;
            if (listener != null) {
                listener.onEvent("one_click_login_token_send", json);
            }
        }

        // Only token-style events may be served from the cache, so a number request that reaches
        // this point always calls the SDK.
        final boolean useCache = "one_click_login_token_response".equals(event)
                || "one_click_validate_token_response".equals(event);
        if (useCache && !this.cache.isExpired()) {
            Bundle bundle = new Bundle();
            bundle.putString("net_type", "telecom_v2");
            bundle.putString("access_token", this.cache.token);
            bundle.putString("carrier_app_id", config.appId);
            dispatchResult(true, new RequestHolder(callback, bundle));
            json = EnsureRegistry.buildResponseEvent(getContext(), true, null, null,
                    0L, null, "china_telecom", scene, apiName, subId, callback);
            EventListener listener = host != null ? ((CarrierRequestManager) host).eventListener : null;
            if (listener != null) {
                listener.onEvent(event, json);
            }
            return;
        }

        // The scene's timeout is narrowed to int and passed as all three CtSetting values.
        final int timeout = (int) getTimeout(scene);
        final String configedScene = scene;
        // Start time for the durations reported from the listener and from the catch block.
        final long start = System.currentTimeMillis();
        try {
            CtAuth.getInstance().requestPreLogin(new CtSetting(timeout, timeout, timeout), new ResultListener() {
                @Override
                public void onResult(String result) {
                    // These defaults are reported when the response cannot be used; an empty
                    // response reports invalid_response with code -1.
                    String resultCode = "-1";
                    String resultMsg = "unknown";
                    long consumed = System.currentTimeMillis() - start;
                    JSONObject json = null;
                    String traceId = "";
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            json = new JSONObject(result);
                            // Success needs result 0 and a data object containing number. Anything
                            // else falls through to the failure report, which carries the
                            // response's result, msg and reqId.
                            if (json.optInt("result") == 0) {
                                // A data value that is not a JSONObject throws ClassCastException,
                                // which is caught below, so -1 and unknown are reported with the
                                // parsed json attached.
                                JSONObject obj = (JSONObject) json.opt("data");
                                if (obj != null && obj.has("number")) {
                                    String number = obj.optString("number");
                                    String accessCode = obj.optString("accessCode");
                                    // Both values go to the shared cache: the key serves later
                                    // number requests, and the token serves later token requests
                                    // until expiry.
                                    cache.key = number;
                                    cache.token = accessCode;
                                    // the pre-login result is cached for 30 minutes
                                    cache.expiresAt = System.currentTimeMillis() + 1800 * 1000;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("security_phone", number);
                                    bundle.putString("net_type", "telecom_v2");
                                    bundle.putString("access_token", accessCode);
                                    bundle.putString("carrier_app_id", config.appId);
                                    // Every event other than the number request, including
                                    // validate_token, is dispatched as a token result.
                                    dispatchResult(!"one_click_number_request_response".equals(event), new RequestHolder(callback, bundle));
                                    JSONObject successJson = EnsureRegistry.buildResponseEvent(TelecomLoginProvider.this.getContext(), true, null, null,
                                            consumed, null, "china_telecom", configedScene, apiName, subId, callback);
                                    // Success is reported with the measured consumed time;
                                    // failures go through reportResult below.
                                    reportEvent(event, successJson);
                                    return;
                                }
                            }
                            resultCode = String.valueOf(json.optInt("result"));
                            resultMsg = json.optString("msg");
                            traceId = json.optString("reqId");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        resultMsg = "invalid_response";
                    }
                    reportResult(resultCode, resultMsg, traceId, json);
                }

                // Maps the event to request type 1 for number requests and 2 otherwise; elapsed
                // time is measured again at report time rather than reusing consumed.
                private void reportResult(String code, String message, String reqId, JSONObject response) {
                    if ("one_click_number_request_response".equals(event)) {
                        reportCarrierResult(code, message, reqId, "telecom_v2", configedScene, apiName, subId, 1, System.currentTimeMillis() - start, response, callback);
                    } else {
                        reportCarrierResult(code, message, reqId, "telecom_v2", configedScene, apiName, subId, 2, System.currentTimeMillis() - start, response, callback);
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown synchronously by requestPreLogin are reported as code -1 with the
            // exception message and no response JSON.
            e.printStackTrace();
            if ("one_click_number_request_response".equals(event)) {
                reportCarrierResult("-1", e.getMessage(), null, "telecom_v2", configedScene, apiName, subId, 1, System.currentTimeMillis() - start, null, callback);
            } else {
                reportCarrierResult("-1", e.getMessage(), null, "telecom_v2", configedScene, apiName, subId, 2, System.currentTimeMillis() - start, null, callback);
            }
        }
    }
}
