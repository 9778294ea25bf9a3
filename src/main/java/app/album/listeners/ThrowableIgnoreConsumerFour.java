/*
 * Consumer that ignores every value passed to it; the private constructor leaves INSTANCE as the
 * only object.
 */
package app.album.listeners;

import io.reactivex.functions.Consumer;

public final class ThrowableIgnoreConsumerFour implements Consumer {
    public static final ThrowableIgnoreConsumerFour INSTANCE = new ThrowableIgnoreConsumerFour();

    private ThrowableIgnoreConsumerFour() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object o) {
    }
}
