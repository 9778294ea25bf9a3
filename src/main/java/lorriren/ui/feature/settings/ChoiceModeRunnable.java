package lorriren.ui.feature.settings;

/** Moves the not-backed-up list's drag hotspot above its bottom bar once the bar is laid out. */
final class ChoiceModeRunnable implements Runnable {
    private final NotBackupScreen screen;

    ChoiceModeRunnable(NotBackupScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.updateHotspotOffset();
    }
}
