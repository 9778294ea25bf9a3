/*
 * Holds one ConfigStore reference, set once at construction.
 */
package app.moment.holder;

public final class CoreWrapper {
    private final ConfigStore core;

    public CoreWrapper(ConfigStore core) {
        this.core = core;
    }
}
