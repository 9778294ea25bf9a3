package lib.common.app.config;

import lorriren.commonutil.AppContext;

/**
 * Whether the SDK's set-up dialogs are shown: only in a debuggable build.
 */
public final class CvAssetWrapper {
    private static final CvAssetWrapper INSTANCE = new CvAssetWrapper();

    public static CvAssetWrapper getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return AppContext.isDebug();
    }
}
