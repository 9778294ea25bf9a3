package lorriren.ui.feature.vip;

import java.util.concurrent.Callable;

import lorriren.model.api.response.NStringResponse;

/** An Alipay order for the product, created on the server (the pay screen's request, run when subscribed to). */
final class PayOrderCall implements Callable<NStringResponse> {
    private final String productId;

    PayOrderCall(String productId) {
        this.productId = productId;
    }

    @Override
    public NStringResponse call() {
        return PayActivity.fetchAlipayOrder(productId);
    }
}
