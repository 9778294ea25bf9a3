/*
 * Consumer that casts each received value to Boolean and does nothing more; any other type throws
 * ClassCastException.
 */
package app.bootstrap;

import io.reactivex.functions.Consumer;

public final class BooleanConsumer implements Consumer {
    public static final BooleanConsumer INSTANCE = new BooleanConsumer();

    private BooleanConsumer() {}

    @Override
    public final void accept(Object obj) {
        Boolean value = (Boolean) obj;
    }
}
