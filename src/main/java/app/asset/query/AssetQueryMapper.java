/*
 * Shared RxJava function that casts its input to AssetQuery2; it returns null for null and throws
 * ClassCastException for any other type.
 */
package app.asset.query;

import io.reactivex.functions.Function;

public final class AssetQueryMapper implements Function {
    public static final AssetQueryMapper INSTANCE = new AssetQueryMapper();

    private AssetQueryMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return (AssetQuery2) obj;
    }
}
