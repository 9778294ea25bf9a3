package com.bytedance.crash;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the crash-reporting SDK's type of the host's common parameters (no registry serves
 * that SDK): what each crash report would carry about the app, its session, device and user.
 */
public interface ICommonParams {
    Map<String, Object> getCommonParams();

    String getSessionId();

    String getDeviceId();

    long getUserId();

    List<String> getPatchInfo();

    Map<String, Integer> getPluginInfo();
}
