package lorriren;

/** Whether the main screen's tabs show the red dot of unread news. */
public final class FeatureSwitch {
    static boolean redDotEnabled = true;

    private FeatureSwitch() {
    }

    public static boolean isRedDotEnabled() {
        return redDotEnabled;
    }
}
