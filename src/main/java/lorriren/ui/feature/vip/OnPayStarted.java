package lorriren.ui.feature.vip;

import lorriren.model.api.response.NResponse;
import rx.functions.Action1;

/** The server's answer to an upgrade to the level: hands it to the activity as a success. */
final class OnPayStarted implements Action1<NResponse> {
    private final VIPActivity activity;
    private final int vipLevel;

    OnPayStarted(VIPActivity activity, int vipLevel) {
        this.activity = activity;
        this.vipLevel = vipLevel;
    }

    @Override
    public void call(NResponse rsp) {
        activity.onUpgradeSuccess(vipLevel, rsp);
    }
}
