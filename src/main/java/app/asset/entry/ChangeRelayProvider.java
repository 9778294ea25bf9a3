/*
 * Dependency-free factory shared through INSTANCE; each get() returns a new, separate ChangeRelay
 * with its own subject.
 */
package app.asset.entry;

import dagger.internal.Factory;

public final class ChangeRelayProvider implements Factory {
    public static final ChangeRelayProvider INSTANCE = new ChangeRelayProvider();

    @Override
    public Object get() {
        return new ChangeRelay();
    }
}
