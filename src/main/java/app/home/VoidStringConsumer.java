/*
 * A shared Consumer that casts each value to String and drops it, so a non-String value throws
 * ClassCastException.
 */
package app.home;

import io.reactivex.functions.Consumer;

public final class VoidStringConsumer implements Consumer {
    public static final VoidStringConsumer instance = new VoidStringConsumer();

    private VoidStringConsumer() {
    }

    // Accepts the value without using it.
    @Override
    public final void accept(Object obj) {
        String text = (String) obj;
    }
}
