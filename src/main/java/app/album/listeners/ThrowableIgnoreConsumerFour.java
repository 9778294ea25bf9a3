package app.album.listeners;

import v.a.w.e;

/**
 * Stateless shared instance. Its a(Object) ignores the value it receives and has no effect.
 */
public final class ThrowableIgnoreConsumerFour implements e {
    public static final ThrowableIgnoreConsumerFour INSTANCE = new ThrowableIgnoreConsumerFour();

    private ThrowableIgnoreConsumerFour() {
    }

    @Override // v.a.w.e
    public final void a(Object o) {
    }
}
