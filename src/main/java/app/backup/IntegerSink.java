/*
 * Shared singleton consumer that accepts Integer values and discards them.
 */
package app.backup;

import io.reactivex.functions.Consumer;

public final class IntegerSink implements Consumer<Integer> {
    public static final IntegerSink INSTANCE = new IntegerSink();

    private IntegerSink() {
    }
    @Override
    public final void accept(Integer num) {
    }
}
