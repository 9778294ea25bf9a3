package lorriren.ui.feature.vip;

import java.util.concurrent.Callable;

import lorriren.model.api.response.NWXPayResultResponse;

/** A WeChat Pay order for the product, created on the server (the pay screen's request, run when subscribed to). */
final class WxPayResultCall implements Callable<NWXPayResultResponse> {
    private final String productId;

    WxPayResultCall(String productId) {
        this.productId = productId;
    }

    @Override
    public NWXPayResultResponse call() {
        return PayActivity.fetchWxPayResult(productId);
    }
}
