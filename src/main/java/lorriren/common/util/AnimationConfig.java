package lorriren.common.util;

import android.os.Build;

/**
 * What the device's screens may do: animated transitions, and hiding the system bars (immersive
 * mode, from Android 4.4 on).
 */
public final class AnimationConfig {
    public static final boolean animationEnabled = true;
    public static final boolean immersiveSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    private AnimationConfig() {
    }
}
