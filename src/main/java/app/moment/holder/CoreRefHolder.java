/*
 * Holds one CoreComponent reference, set once at construction.
 */
package app.moment.holder;

public final class CoreRefHolder {
    private final CoreComponent core;

    public CoreRefHolder(CoreComponent core) {
        this.core = core;
    }
}
