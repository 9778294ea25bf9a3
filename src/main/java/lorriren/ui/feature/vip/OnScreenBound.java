package lorriren.ui.feature.vip;

import androidx.core.util.Pair;

import lorriren.model.api.response.NVipType;
import rx.functions.Action1;

/** Hands the membership that the VIP screen's action button chose (with the button's text) to the activity. */
final class OnScreenBound implements Action1<Pair<String, NVipType>> {
    private final VIPActivity activity;

    OnScreenBound(VIPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Pair<String, NVipType> selection) {
        activity.onVipSelected(selection);
    }
}
