package app.asset.query;

import v.a.w.i;

public final class AssetQueryMapper implements i {
    public static final AssetQueryMapper INSTANCE = new AssetQueryMapper();

    private AssetQueryMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return (AssetQuery2) obj;
    }
}
