package lorriren;

/**
 * Whether background image work finished since the photo view's last frame, so that the view
 * draws once more to show it.
 */
public final class RenderTracker {
    private static volatile boolean pending;

    private RenderTracker() {
    }

    public static void requestRender() {
        pending = true;
    }

    public static boolean hasPending() {
        return pending;
    }

    public static void onFrameEnd() {
        pending = false;
    }
}
