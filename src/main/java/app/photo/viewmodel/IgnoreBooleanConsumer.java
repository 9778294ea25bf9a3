package app.photo.viewmodel;

import v.a.w.e;

public final class IgnoreBooleanConsumer implements e {
    public static final IgnoreBooleanConsumer INSTANCE = new IgnoreBooleanConsumer();

    private IgnoreBooleanConsumer() {
    }

    @Override
    public final void a(Object obj) {
        Boolean bool = (Boolean) obj;
    }
}
