package app.core.gecko.update;

/** The stage type under which a patch update's input (download uri and package) is kept. */
public final class PatchUpdateType {
    private PatchUpdateType() {
    }
}
