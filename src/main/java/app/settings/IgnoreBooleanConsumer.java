package app.settings;

import v.a.w.e;

public final class IgnoreBooleanConsumer implements e {
    public static final IgnoreBooleanConsumer INSTANCE = new IgnoreBooleanConsumer();

    private IgnoreBooleanConsumer() {
    }

    /**
     * Only casts the value; a non-Boolean still throws on the cast.
     */
    @Override
    public final void a(Object obj) {
        Boolean bool = (Boolean) obj;
    }
}
