/*
 * Posted to the handler by CarrierRequestBase.reportCarrierResult, it hands the holder's data to
 * the holder's callback, but only when a callback exists and the data is a CarrierResult.
 */
package app.login.carrier;

import app.onekey.carrier.RequestHolder;
import app.onekey.result.CarrierResult;

public class CallbackDispatchTask implements Runnable {
    public final RequestHolder result;

    public CallbackDispatchTask(CarrierRequestBase request, RequestHolder result) {
        this.result = result;
    }

    @Override
    public void run() {
        if (result.request != null && result.data instanceof CarrierResult) {
            result.request.onResult((CarrierResult) result.data);
        }
    }
}
