package app.download4;

import v.a.w.e;

/**
 * Stateless shared instance. Its a(Object) ignores the value it receives and has no effect.
 */
public final class ListCastConsumerTwo implements e {
    public static final ListCastConsumerTwo INSTANCE = new ListCastConsumerTwo();

    private ListCastConsumerTwo() {
    }

    @Override // v.a.w.e
    public final void a(Object o) {
    }
}
