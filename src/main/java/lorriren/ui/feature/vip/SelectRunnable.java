package lorriren.ui.feature.vip;

import lorriren.model.api.response.NVipType;

/** The deferred selection of a price row: runs the adapter's select with what the row's check gave. */
final class SelectRunnable implements Runnable {
    private final PayActivity.PriceAdapter adapter;
    private final boolean needNotify;
    private final int position;
    private final NVipType.NPrice price;

    SelectRunnable(PayActivity.PriceAdapter adapter, boolean needNotify, int position, NVipType.NPrice price) {
        this.adapter = adapter;
        this.needNotify = needNotify;
        this.position = position;
        this.price = price;
    }

    @Override
    public void run() {
        adapter.select(needNotify, position, price);
    }
}
