/*
 * Stand-in for the crash-reporting SDK's CrashType (no registry serves that SDK): the kinds of crash
 * that the app's crash code files reports and attachments under. getName() is the kind in lower case.
 */
package com.bytedance.crash;

import java.util.Locale;

public enum CrashType {
    ALL, ANR, DART, JAVA, LAUNCH, NATIVE;

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
