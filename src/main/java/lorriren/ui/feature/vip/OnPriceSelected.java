package lorriren.ui.feature.vip;

import androidx.core.util.Pair;

import lorriren.model.api.response.NVipType;
import rx.functions.Action1;

/** Hands the upgrade dialog's answer for the chosen membership to the activity. */
final class OnPriceSelected implements Action1<Boolean> {
    private final VIPActivity activity;
    private final Pair<String, NVipType> selection;

    OnPriceSelected(VIPActivity activity, Pair<String, NVipType> selection) {
        this.activity = activity;
        this.selection = selection;
    }

    @Override
    public void call(Boolean confirm) {
        activity.onConfirmResult(selection, confirm);
    }
}
