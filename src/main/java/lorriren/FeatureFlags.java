package lorriren;

/** Parts of the guest screens that are switched on or off in this build. */
public final class FeatureFlags {
    /** The fourth card of the guest's page. */
    public static boolean card4Enabled = false;

    /** The screenshot shortcut of the settings; hidden when this build turns it off. */
    static boolean screenshotShortcutHidden = false;

    private FeatureFlags() {
    }

    public static boolean isScreenshotShortcutHidden() {
        return screenshotShortcutHidden;
    }
}
