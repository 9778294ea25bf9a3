package app.bootstrap;

import v.a.w.e;

/**
 * Singleton that accepts a Boolean and keeps nothing; other types throw ClassCastException.
 */
public final class BooleanConsumer implements e {
    public static final BooleanConsumer INSTANCE = new BooleanConsumer();

    private BooleanConsumer() {}

    @Override
    public final void a(Object obj) {
        Boolean value = (Boolean) obj;
    }
}
