package app.core.gecko.update;

/** The stage type under which a full package update's input (download uri and package) is kept. */
public final class FullUpdateType {
    private FullUpdateType() {
    }
}
