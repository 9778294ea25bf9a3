/*
 * Singleton RxJava consumer that casts each emitted value to Boolean and then discards it.
 */
package app.settings;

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
