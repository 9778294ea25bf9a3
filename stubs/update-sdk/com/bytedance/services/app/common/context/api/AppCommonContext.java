package com.bytedance.services.app.common.context.api;

import android.content.Context;

/**
 * Stand-in for the app-common-context service type (no registry serves it): the host's context and
 * identity, as the program's implementation (cn.lorriren.lite.upgrade.AppCommonContextImpl) answers them.
 */
public interface AppCommonContext {
    String getAbClient();

    String getAbFeature();

    long getAbFlag();

    String getAbGroup();

    String getAbVersion();

    int getAid();

    String getAppName();

    String getChannel();

    Context getContext();

    String getDeviceId();

    String getFeedbackAppKey();

    String getManifestVersion();

    int getManifestVersionCode();

    String getSdkAppId();

    String getStringAppName();

    String getTweakedChannel();

    int getUpdateVersionCode();

    String getVersion();

    int getVersionCode();
}
