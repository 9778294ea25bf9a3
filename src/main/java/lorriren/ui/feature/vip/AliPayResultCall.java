package lorriren.ui.feature.vip;

import java.util.concurrent.Callable;

import lorriren.model.api.response.NAliPayResultResponse;

/** The server's payment state of the order (the pay screen's request, run when subscribed to). */
final class AliPayResultCall implements Callable<NAliPayResultResponse> {
    private final String orderId;

    AliPayResultCall(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public NAliPayResultResponse call() {
        return PayActivity.fetchAliPayResult(orderId);
    }
}
