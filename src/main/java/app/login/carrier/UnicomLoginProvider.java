/*
 * Requests a masked phone number or a login token from the China Unicom one-click SDK, racing each
 * SDK call against a timeout task posted on the base handler. Each request resets responded, then
 * passes config, enable and cache checks, plus a mobile-data check for numbers. It then posts a
 * ResultDispatchTask that carries a -8 cu_request_time_out payload and calls callUnicomLogin.
 * onResult2 handles a holder carrying either payload: it sets responded and delivers the payload,
 * and the SDK listener returns early once responded is set. Otherwise the SDK listener clears the
 * handler's queue, dropping the posted task. Successful logins fill the shared cache that later
 * requests read.
 */
package app.login.carrier;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.unicom.xiaowo.account.shield.ResultListener;
import com.unicom.xiaowo.account.shield.UniAccountHelper;

import org.json.JSONObject;

import app.onekey.carrier.CarrierRequestManager;
import app.onekey.carrier.CarrierUtils;
import app.onekey.carrier.EventListener;
import app.onekey.carrier.RequestHolder;
import app.onekey.carrier.config.UnicomConfig;
import app.onekey.result.CarrierResult;
import app.onekey.result.ResultCallback;
import app.report.EnsureRegistry;

public class UnicomLoginProvider extends CarrierRequestBase {

    /**
     * Read for appId and appSecret in the constructor, and for appId in every success bundle.
     */
    public final UnicomConfig config;
    /**
     * SDK singleton, initialized once in the constructor and used by callUnicomLogin.
     */
    public final UniAccountHelper accountHelper;
    /**
     * Reset to false at the start of each request and set by onResult2; the SDK listener discards
     * its answer once this is true, so a timeout delivered first suppresses the later SDK result.
     */
    public boolean responded;

    public UnicomLoginProvider(ProviderHost host, UnicomConfig config) {
        super(host);
        this.config = config;
        accountHelper = UniAccountHelper.getInstance();
        accountHelper.init(getContext(), this.config.appId, this.config.appSecret);
    }

    @Override
    public String getServiceKey() {
        return "cu_config";
    }

    @Override
    public void onResult2(RequestHolder<?> requestHolder) {
        // Set before delivering, so an SDK answer arriving afterwards is dropped by the listener
        // in callUnicomLogin.
        responded = true;
        if (requestHolder != null && requestHolder.request != null) {
            CarrierResult carrierResult = null;
            String sceneName = null;
            String apiName = null;
            Object object = requestHolder.result;
            // Number requests post a PendingRequest so that scene and apiName reach the report;
            // token requests post a bare CarrierResult, leaving both null.
            if (object instanceof PendingRequest) {
                carrierResult = ((PendingRequest) object).result;
                sceneName = ((PendingRequest) object).scene;
                apiName = ((PendingRequest) object).apiName;
            } else if (object instanceof CarrierResult) {
                carrierResult = ((CarrierResult) object);
            }
            if (carrierResult != null) {
                requestHolder.request.onResult(carrierResult);
                // Type 1 maps to the number event; the token timeout result uses type 3, which
                // falls to the login token event here.
                String event = carrierResult.requestType == 1 ? "one_click_number_request_response" : "one_click_login_token_response";
                // The reported duration is the configured timeout for the scene, not a measured
                // time; with a null scene it is the same lookup requestLoginToken uses.
                long consumed = getTimeout(sceneName);
                JSONObject json = EnsureRegistry.buildResponseEvent(getContext(), false, carrierResult.code,
                        carrierResult.message, consumed, null, "china_unicom", sceneName,
                        apiName, carrierResult.subId, requestHolder.request);
                EventListener listener = host != null ? ((CarrierRequestManager) host).eventListener : null;
                if (listener != null) {
                    listener.onEvent(event, json);
                }
            }
        }
    }

    @Override
    public void requestPhoneNumber(String scene, String apiName, int subId, ResultCallback callback) {
        // Each new request clears the previous outcome so that its own SDK answer is not
        // discarded.
        responded = false;
        disabled = false;
        if (this.config == null) {
            if (callback != null) {
                callback.onResult(EnsureRegistry.createResult("-3", "sdk_init_error", "unicom", subId, 1, null));
            }
            JSONObject json = EnsureRegistry.buildResponseEvent(getContext(), false, "-3", "sdk_init_error",
                    0L, null, "china_unicom", scene, apiName, subId, callback);
            EventListener listener = host != null ? ((CarrierRequestManager) host).eventListener : null;
            if (listener != null) {
                listener.onEvent("one_click_number_request_response", json);
            }
            return;
        }

        if (!isEnabled()) {
            reportCarrierDisabled("unicom", scene, apiName, subId, "one_click_number_request_response", 1, callback);
            return;
        }

        // A cached number answers at once whatever the cache expiry; the bundle has no access
        // token.
        if (!TextUtils.isEmpty(cache.key)) {
            Bundle bundle = new Bundle();
            bundle.putString("security_phone", cache.key);
            bundle.putString("net_type", "unicom");
            bundle.putString("carrier_app_id", config.appId);
            dispatchResult(false, new RequestHolder(callback, bundle));
            JSONObject json = EnsureRegistry.buildResponseEvent(getContext(), true, null, null,
                    0L, null, "china_unicom", scene, apiName, subId, callback);
            EventListener listener = host != null ? ((CarrierRequestManager) host).eventListener : null;
            if (listener != null) {
                listener.onEvent("one_click_number_request_response", json);
            }
            return;
        }

        boolean useTestSim = CarrierUtils.shouldSkipNetworkCheck(subId);
        if (needDataMobile(true) && !useTestSim) {
            reportNoMobileData("unicom", scene, apiName, subId, callback);
            return;
        }
        long timeout = getTimeout(scene);

        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.scene = scene;
        pendingRequest.apiName = apiName;
        // The timeout payload is built up front so it can be delivered without any SDK answer.
        pendingRequest.result = EnsureRegistry.createResult("-8", "cu_request_time_out", "unicom", subId, 1, null);
        RequestHolder requestHolder = new RequestHolder<>(callback, pendingRequest);
        Handler handler = getHandler();
        // With no handler, no timeout result is scheduled for this request.
        if (handler != null) {
            // Posted before the send event and the SDK call, so the delay starts before either of
            // them runs.
            handler.postDelayed(new ResultDispatchTask(this, requestHolder), timeout);
        }

        JSONObject json = EnsureRegistry.buildSendEvent(getContext(), "china_unicom", scene, apiName, subId, callback);
        EventListener listener = host != null ? ((CarrierRequestManager) host).eventListener : null;
        if (listener != null) {
            listener.onEvent("one_click_number_request_send", json);
        }

        // The same timeout, narrowed to int, is passed to the SDK.
        callUnicomLogin("one_click_number_request_response", (int) timeout, scene, apiName, subId, callback);
    }

    @Override
    public void requestLoginToken(int subId, ResultCallback callback) {
        responded = false;
        disabled = false;
        if (!isEnabled()) {
            reportCarrierDisabled("unicom", null, null, subId, "one_click_login_token_response", 2, callback);
            return;
        }
        // Used only to measure the duration reported for a cache hit.
        final long start = System.currentTimeMillis();
        if (disabled) {
            return;
        }

        if (this.config == null) {
            if (callback != null) {
                callback.onResult(EnsureRegistry.createResult("-3", "sdk_init_error", "unicom", subId, 2, null));
            }
            JSONObject json = EnsureRegistry.buildResponseEvent(getContext(), false, "-3", "sdk_init_error",
                    0L, null, "china_unicom", null, null, subId, callback);
            EventListener listener = host != null ? ((CarrierRequestManager) host).eventListener : null;
            if (listener != null) {
                listener.onEvent("one_click_login_token_response", json);
            }
            return;
        }

        // Unlike number requests, token requests honour the cache expiry and answer with the
        // stored access code and the measured time.
        if (!cache.isExpired()) {
            Bundle bundle = new Bundle();
            bundle.putString("access_token", cache.token);
            bundle.putString("net_type", "unicom");
            bundle.putString("carrier_app_id", config.appId);
            dispatchResult(true, new RequestHolder(callback, bundle));
            JSONObject json = EnsureRegistry.buildResponseEvent(getContext(), true, null, null,
                    System.currentTimeMillis() - start, null, "china_unicom", null, null, subId, callback);
            EventListener listener = host != null ? ((CarrierRequestManager) host).eventListener : null;
            if (listener != null) {
                listener.onEvent("one_click_login_token_response", json);
            }
            return;
        }

        long timeout = getTimeout(null);

        // Request type 3 marks the timeout of a token request; onResult2 reports it under the
        // login token event because it is not 1.
        CarrierResult timeOutResult = EnsureRegistry.createResult("-8", "cu_request_time_out", "unicom", subId, 3, null);
        RequestHolder requestHolder = new RequestHolder<>(callback, timeOutResult);
        Handler handler = getHandler();
        if (handler != null) {
            handler.postDelayed(new ResultDispatchTask(this, requestHolder), timeout);
        }

        JSONObject json = EnsureRegistry.buildSendEvent(getContext(), "china_unicom", null, null, subId, callback);
        EventListener listener = host != null ? ((CarrierRequestManager) host).eventListener : null;
        if (listener != null) {
            listener.onEvent("one_click_login_token_send", json);
        }

        callUnicomLogin("one_click_login_token_response", (int) timeout, null, null, subId, callback);
    }

    /**
     * Runs the SDK login and turns its JSON string into either a cached success bundle or a
     * carrier error report. The event decides the request type (1 for number requests, 2
     * otherwise) and the first argument given to dispatchResult.
     */
    public final void callUnicomLogin(final String event, int timeout, final String scene, final String apiName, int subId, final ResultCallback callback) {
        final int configedTimeout = timeout;
        final long start = System.currentTimeMillis();
        try {
            accountHelper.login(configedTimeout, new ResultListener() {
                @Override
                public void onResult(String result) {
                    // The timeout payload was already delivered by onResult2, so this late answer
                    // is dropped without touching the cache.
                    if (responded) {
                        return;
                    }
                    Handler handler = getHandler();
                    if (handler != null) {
                        // A null token removes every pending callback and message on this handler,
                        // cancelling the posted timeout task along with anything else queued
                        // there.
                        handler.removeCallbacksAndMessages(null);
                    }
                    String resultCode = "-1";
                    String resultMsg = "unknown";
                    long consumed = System.currentTimeMillis() - start;
                    JSONObject json = null;
                    String traceId = "";
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            json = new JSONObject(result);
                            // resultCode is compared as a string. Success also needs resultData
                            // containing mobile; otherwise the response's resultCode, resultMsg
                            // and traceId are reported.
                            if ("0".equals(json.optString("resultCode"))) {
                                JSONObject obj = json.optJSONObject("resultData");
                                if (obj != null && obj.has("mobile")) {
                                    String number = obj.optString("mobile");
                                    String accessCode = obj.optString("accessCode");
                                    int expireInSeconds = obj.optInt("expires");
                                    // expire 10 seconds early; no caching when the lifetime is too short
                                    long expiredAt = 0;
                                    // With expires 600, expiredAt is now plus (600 - 10) * 1000 =
                                    // 590,000 ms. With expires 10 or less it stays 0, while the
                                    // key and token are still stored.
                                    if (expireInSeconds > 10) {
                                        expiredAt = System.currentTimeMillis() + (expireInSeconds - 10) * 1000;
                                    }
                                    cache.key = number;
                                    cache.token = accessCode;
                                    cache.expiresAt = expiredAt;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("security_phone", number);
                                    bundle.putString("access_token", accessCode);
                                    bundle.putString("net_type", "unicom");
                                    bundle.putString("carrier_app_id", config.appId);
                                    // Only the Unicom bundle carries the full SDK response string.
                                    bundle.putString("raw_result", result);
                                    dispatchResult(!"one_click_number_request_response".equals(event), new RequestHolder(callback, bundle));
                                    JSONObject successJson = EnsureRegistry.buildResponseEvent(getContext(), true, null, null,
                                            consumed, null, "china_unicom", scene, apiName, subId, callback);
                                    reportEvent(event, successJson);
                                    return;
                                }
                            }
                            resultCode = json.optString("resultCode");
                            resultMsg = json.optString("resultMsg");
                            traceId = json.optString("traceId");
                        } catch (Exception e) {
                            // A parse failure keeps the defaults -1 and unknown, with json left
                            // null or partly used as parsed.
                            e.printStackTrace();
                        }
                    } else {
                        // An empty answer is reported as invalid_response with code -1.
                        resultMsg = "invalid_response";
                    }
                    if ("one_click_number_request_response".equals(event)) {
                        reportCarrierResult(resultCode, resultMsg, traceId, "unicom", scene, apiName, subId, 1, consumed, json, callback);
                    } else {
                        reportCarrierResult(resultCode, resultMsg, traceId, "unicom", scene, apiName, subId, 2, consumed, json, callback);
                    }
                }
            });
        } catch (Exception e) {
            // Synchronous failures from login are reported as -1 with the exception message and no
            // response JSON.
            if ("one_click_number_request_response".equals(event)) {
                reportCarrierResult("-1", e.getMessage(), null, "unicom", scene, apiName, subId, 1, System.currentTimeMillis() - start, null, callback);
            } else {
                reportCarrierResult("-1", e.getMessage(), null, "unicom", scene, apiName, subId, 2, System.currentTimeMillis() - start, null, callback);
            }
        }
    }

    /**
     * Timeout payload for number requests: the -8 result, plus the scene and apiName that
     * onResult2 puts into the response event.
     */
    public static class PendingRequest {
        public CarrierResult result;
        public String scene;
        public String apiName;
    }
}
