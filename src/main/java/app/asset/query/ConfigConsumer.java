package app.asset.query;

import v.a.w.e;

public final class ConfigConsumer implements e {
    public static final ConfigConsumer INSTANCE = new ConfigConsumer();

    private ConfigConsumer() {
    }

    @Override
    public final void a(Object it) {
    }
}
