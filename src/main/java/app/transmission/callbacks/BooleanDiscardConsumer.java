package app.transmission.callbacks;

import v.a.w.e;

/**
 * Stateless shared instance. Its a(Object) ignores the value it receives and has no effect.
 */
public final class BooleanDiscardConsumer implements e {
    public static final BooleanDiscardConsumer INSTANCE = new BooleanDiscardConsumer();

    private BooleanDiscardConsumer() {
    }

    @Override // v.a.w.e
    public final void a(Object o) {
    }
}
