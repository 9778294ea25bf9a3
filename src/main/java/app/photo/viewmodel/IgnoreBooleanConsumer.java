/*
 * Shared consumer that casts each item to Boolean and then discards it, so any non-Boolean item
 * throws a ClassCastException.
 */
package app.photo.viewmodel;

import io.reactivex.functions.Consumer;

public final class IgnoreBooleanConsumer implements Consumer {
    public static final IgnoreBooleanConsumer INSTANCE = new IgnoreBooleanConsumer();

    private IgnoreBooleanConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        Boolean bool = (Boolean) obj;
    }
}
