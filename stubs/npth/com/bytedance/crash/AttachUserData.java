package com.bytedance.crash;

import java.util.Map;

/**
 * Stand-in for the crash-reporting SDK's type of the data a host attaches to a crash report of a
 * kind (no registry serves that SDK).
 */
public interface AttachUserData {
    Map<? extends String, ? extends String> getUserData(CrashType crashType);
}
