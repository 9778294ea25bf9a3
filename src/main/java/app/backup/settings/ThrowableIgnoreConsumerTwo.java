package app.backup.settings;

import v.a.w.e;

/**
 * Stateless shared instance. Its a(Object) ignores the value it receives and has no effect.
 */
public final class ThrowableIgnoreConsumerTwo implements e {
    public static final ThrowableIgnoreConsumerTwo INSTANCE = new ThrowableIgnoreConsumerTwo();

    private ThrowableIgnoreConsumerTwo() {
    }

    @Override // v.a.w.e
    public final void a(Object o) {
    }
}
