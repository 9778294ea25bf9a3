package lorriren.ui.feature.vip;

import java.util.concurrent.Callable;

import lorriren.model.api.response.NResponse;

/** The upgrade of the membership to the level, asked of the server when subscribed to. */
final class UpgradeRequest implements Callable<NResponse> {
    private final int vipLevel;

    UpgradeRequest(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    @Override
    public NResponse call() {
        return VIPActivity.fetchLocalUpgrade(vipLevel);
    }
}
