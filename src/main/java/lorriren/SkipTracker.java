package lorriren;

/** Reports that a user skipped an optional step of the first start. */
public class SkipTracker {
    private int skips;

    /** Counts the skip and reports it with how many came before in this screen. */
    public void trackSkip() {
        skips++;
        Analytics2.logEvent("skip", skips);
    }
}
