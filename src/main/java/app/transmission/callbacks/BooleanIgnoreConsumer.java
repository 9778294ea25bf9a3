/*
 * Consumer whose accept ignores its argument; the private constructor leaves INSTANCE as the only
 * object.
 */
package app.transmission.callbacks;

import io.reactivex.functions.Consumer;

public final class BooleanIgnoreConsumer implements Consumer {
    public static final BooleanIgnoreConsumer INSTANCE = new BooleanIgnoreConsumer();

    private BooleanIgnoreConsumer() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object o) {
    }
}
