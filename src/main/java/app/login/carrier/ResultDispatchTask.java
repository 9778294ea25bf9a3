/*
 * Posted task that hands its holder to the request's handleResult, so a subclass's override runs
 * on whichever thread executes it; the base implementation does nothing.
 */
package app.login.carrier;

import app.onekey.carrier.RequestHolder;

public class ResultDispatchTask implements Runnable {
    public final CarrierRequestBase request;
    public final RequestHolder result;

    public ResultDispatchTask(CarrierRequestBase request, RequestHolder result) {
        this.request = request;
        this.result = result;
    }

    @Override
    public void run() {
        request.handleResult(result);
    }
}
