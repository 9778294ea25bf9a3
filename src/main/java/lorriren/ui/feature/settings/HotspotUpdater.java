package lorriren.ui.feature.settings;

/** Moves the backed-up list's drag hotspot above its bottom bar once the bar is laid out. */
final class HotspotUpdater implements Runnable {
    private final LocalBackupDoneScreen screen;

    HotspotUpdater(LocalBackupDoneScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.updateHotspotOffset();
    }
}
