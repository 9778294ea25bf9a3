/*
 * Consumer that drops every value it receives; its single INSTANCE can be shared by any
 * subscription.
 */
package app.album.list;

import io.reactivex.functions.Consumer;

public final class ThrowableIgnoreConsumer implements Consumer {
    public static final ThrowableIgnoreConsumer INSTANCE = new ThrowableIgnoreConsumer();

    private ThrowableIgnoreConsumer() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object o) {
    }
}
