/*
 * Singleton RxJava consumer that casts each value to AssetQuery2 and does nothing else; a value of
 * another type throws ClassCastException.
 */
package app.asset.query;

import io.reactivex.functions.Consumer;

public final class IgnoreConsumer implements Consumer {
    public static final IgnoreConsumer instance = new IgnoreConsumer();

    private IgnoreConsumer() {
    }

    @Override
    public final void accept(Object o) {
        AssetQuery2 assetQuery = (AssetQuery2) o;
    }
}
