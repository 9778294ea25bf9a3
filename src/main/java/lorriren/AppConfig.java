package lorriren;

import lorriren.common.util.AnimationConfig;

/**
 * Flags of the app's build that no setting changes: screens may hide the system bars where the
 * device supports it, and the optional feature switch read through {@link #isEnabled()} is off.
 */
public final class AppConfig {
    public static final boolean immersiveEnabled = AnimationConfig.immersiveSupported;

    private static final AppConfig INSTANCE = new AppConfig();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return false;
    }
}
