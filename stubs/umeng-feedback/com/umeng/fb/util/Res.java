// Stand-in for the feedback SDK's resource lookup (no registry serves it): the package whose
// resources its screens read.
package com.umeng.fb.util;

public final class Res {
    private static String packageName;

    private Res() {
    }

    public static void setPackageName(String name) {
        packageName = name;
    }
}
