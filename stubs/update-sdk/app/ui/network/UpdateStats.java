package app.ui.network;

/**
 * Stand-in for the app-update SDK's dialog statistics (no registry serves that SDK; its server
 * can't be reached): counts how often the user accepted or refused an update in this process.
 */
public class UpdateStats {
    public static class Holder {
        public static final UpdateStats INSTANCE = new UpdateStats();
    }

    private int accepted;
    private int refused;

    public synchronized void onAccept() {
        accepted++;
    }

    public synchronized void onRefuse() {
        refused++;
    }
}
