/*
 * Answers requests for a carrier with no supported SDK. Both request methods call back at once
 * with code -2 and "not support operator", then report the same failure through reportUnsupported
 * to the host's event listener. No cache, network or timeout is involved.
 */
package app.login.carrier;

import org.json.JSONObject;

import app.onekey.result.CarrierResult;
import app.onekey.result.ResultCallback;
import app.onekey.carrier.CarrierRequestManager;
import app.onekey.carrier.EventListener;
import app.report.EnsureRegistry;

public class UnsupportedCarrierProvider extends CarrierRequestBase {

    /**
     * Carrier label put into the reported event; it holds whatever the caller assigned, and null
     * by default.
     */
    public String carrierName;

    public UnsupportedCarrierProvider(ProviderHost host) {
        super(host);
    }

    @Override
    public String getServiceKey() {
        // No service key here, unlike ct_config and cu_config for the other providers.
        return null;
    }

    @Override
    public void requestPhoneNumber(String scene, String apiName, int subId, ResultCallback callback) {
        if (callback != null) {
            CarrierResult carrierResult = new CarrierResult();
            carrierResult.subId = subId;
            // Request type 1 marks a number request, as with the other providers.
            carrierResult.requestType = 1;
            carrierResult.code = "-2";
            carrierResult.message = "not support operator";
            callback.onResult(carrierResult);
        }
        reportUnsupported("one_click_number_request_response", scene, apiName, subId, callback);
    }

    @Override
    public void requestLoginToken(int subId, ResultCallback callback) {
        if (callback != null) {
            CarrierResult carrierResult = new CarrierResult();
            carrierResult.requestType = 2;
            carrierResult.code = "-2";
            carrierResult.message = "not support operator";
            callback.onResult(carrierResult);
        }
        // Token requests have no scene or apiName, so empty strings are reported.
        reportUnsupported("one_click_login_token_response", "", "", subId, callback);
    }

    public final void reportUnsupported(String event, String scene, String apiName, int subId, ResultCallback callback) {
        // Reported as a failure with zero elapsed time.
        JSONObject unsupportedJson = EnsureRegistry.buildResponseEvent(getContext(), false, "-2", "not support operator",
                0L, null, carrierName, scene, apiName, subId, callback);
        // With no host or no listener, nothing is reported beyond the callback.
        EventListener listener = host != null ? ((CarrierRequestManager) host).eventListener : null;
        if (listener != null) {
            listener.onEvent(event, unsupportedJson);
        }
    }
}
