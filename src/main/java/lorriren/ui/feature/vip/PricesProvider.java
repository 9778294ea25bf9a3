package lorriren.ui.feature.vip;

import java.util.concurrent.Callable;

import lorriren.model.api.response.NPricesResponse;

/** The membership types with their prices, asked of the server when subscribed to. */
final class PricesProvider implements Callable<NPricesResponse> {
    static final PricesProvider INSTANCE = new PricesProvider();

    private PricesProvider() {
    }

    @Override
    public NPricesResponse call() {
        return VIPActivity.fetchLocalPrices();
    }
}
