package com.ss.android.pull;

import com.bytedance.android.service.manager.pull.PullConfiguration;
import com.bytedance.android.service.manager.pull.PullExternalService;

import pushkit.client.base.pull.log.PullLogger;
import pushkit.client.base.pull.manager.PullManager;
import app.pull.service.PullServiceImpl;

/**
 * The pull API strategy is a set of bit flags: 0x1 online red badge, 0x10 online local push,
 * 0x100 alliance red badge, 0x1000 alliance local push.
 */
public class PullServiceProvider implements PullExternalService {

    /**
     * The cast throws ClassCastException unless PullManager's service is a PullServiceImpl.
     */
    @Override
    public void start(PullConfiguration configuration) {
         ((PullServiceImpl) PullManager.getInstance().getService()).start(configuration);
    }

    @Override
    public boolean isUseNewApi() {
        int pullApiStrategy = PullManager.getInstance().getSettings().pullSettings.getPullApiStrategy();
        PullLogger.log("PullSettingsService" , "pullApiStrategy is for " + pullApiStrategy);
        // Any nonzero value counts, even bits outside the four documented flags.
        return pullApiStrategy != 0;
    }

    @Override
    public boolean isUseNewApi(int pullApi) {
        // Same rule as the settings-based check, applied to the value passed in.
        return pullApi != 0;
    }

    @Override
    public boolean isUseNewOnlineLocalPushApi() {
        // Each mask is compared with its own decimal value, so only that bit matters; for example,
        // strategy 0x1010 yields true here and for alliance local push.
        return (PullManager.getInstance().getSettings().pullSettings.getPullApiStrategy() & 0x10) == 16;
    }

    @Override
    public boolean isUseNewAllianceLocalPushApi() {
        return (PullManager.getInstance().getSettings().pullSettings.getPullApiStrategy() & 0x1000) == 4096;
    }

    @Override
    public boolean isUseNewOnlineRedBadgeApi() {
        return (PullManager.getInstance().getSettings().pullSettings.getPullApiStrategy() & 1) == 1;
    }

    @Override
    public boolean isUseNewAllianceRedBadgeApi() {
        return (PullManager.getInstance().getSettings().pullSettings.getPullApiStrategy() & 0x100) == 256;
    }

    @Override
    public boolean isNeedRequestOldComposeApi(int composeStrategy) {
        // the old compose API is still needed unless both alliance local push and alliance red badge use the new API
        return (composeStrategy & 0x1000) != 4096 || (composeStrategy & 0x100) != 256;
    }

    @Override
    public void initOnApplication() {
        ((PullServiceImpl) PullManager.getInstance().getService()).initOnApplication();
    }
}
