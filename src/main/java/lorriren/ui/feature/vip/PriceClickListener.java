package lorriren.ui.feature.vip;

import lorriren.model.api.response.NVipType;
import lorriren.presentation.widget.CheckableLinearLayout;

/** Hands a price row's check change to its adapter, which selects the row a main-loop turn later. */
final class PriceClickListener implements CheckableLinearLayout.OnCheckedChangeListener {
    private final PayActivity.PriceAdapter adapter;
    private final int position;
    private final NVipType.NPrice price;

    PriceClickListener(PayActivity.PriceAdapter adapter, int position, NVipType.NPrice price) {
        this.adapter = adapter;
        this.position = position;
        this.price = price;
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        adapter.postSelect(position, price, checked);
    }
}
