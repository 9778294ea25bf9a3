package lorriren.model.data;

/** Where the slimmer's work stands: whether a pass runs, and whether that pass slims. */
public final class CleanState {
    private final boolean running;
    private final boolean slimming;

    public CleanState(boolean running, boolean slimming) {
        this.running = running;
        this.slimming = slimming;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isSlimming() {
        return slimming;
    }
}
