package app.backup.settings;

import v.a.w.e;

/**
 * Stateless shared instance. Its a(Object) ignores the value it receives and has no effect.
 */
public final class ThrowableIgnoreConsumerThree implements e {
    public static final ThrowableIgnoreConsumerThree INSTANCE = new ThrowableIgnoreConsumerThree();

    private ThrowableIgnoreConsumerThree() {
    }

    @Override // v.a.w.e
    public final void a(Object o) {
    }
}
