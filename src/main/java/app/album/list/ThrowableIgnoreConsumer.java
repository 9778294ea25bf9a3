package app.album.list;

import v.a.w.e;

/**
 * Stateless shared instance. Its a(Object) ignores the value it receives and has no effect.
 */
public final class ThrowableIgnoreConsumer implements e {
    public static final ThrowableIgnoreConsumer INSTANCE = new ThrowableIgnoreConsumer();

    private ThrowableIgnoreConsumer() {
    }

    @Override // v.a.w.e
    public final void a(Object o) {
    }
}
