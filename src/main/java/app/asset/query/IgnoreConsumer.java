package app.asset.query;

import v.a.w.e;

public final class IgnoreConsumer implements e {
    public static final IgnoreConsumer instance = new IgnoreConsumer();

    private IgnoreConsumer() {
    }

    @Override
    public final void a(Object o) {
        // Casts the value and discards it. A non-AssetQuery2 throws ClassCastException.
        AssetQuery2 assetQuery = (AssetQuery2) o;
    }
}
