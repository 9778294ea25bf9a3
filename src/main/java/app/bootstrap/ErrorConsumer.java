/*
 * Consumer that passes each received Integer to StartupInitializer.onInitError, then always throws
 * a NullPointerException through throw null.
 */
package app.bootstrap;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    private ErrorConsumer() {}

    @Override
    public final void accept(Object obj) {
        StartupInitializer.onInitError((Integer) obj);
        throw null;
    }
}
