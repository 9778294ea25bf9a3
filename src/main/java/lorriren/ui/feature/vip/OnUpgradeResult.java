package lorriren.ui.feature.vip;

import lorriren.model.api.response.NResponse;
import rx.functions.Action1;

/**
 * The end of a successful upgrade to the level: the activity loads the prices again, so the cards show the
 * new remaining days and the action that the upgrade disabled is enabled.
 */
final class OnUpgradeResult implements Action1<NResponse> {
    private final VIPActivity activity;
    private final int vipLevel;

    OnUpgradeResult(VIPActivity activity, int vipLevel) {
        this.activity = activity;
        this.vipLevel = vipLevel;
    }

    @Override
    public void call(NResponse rsp) {
        activity.reloadPrices();
    }
}
