/*
 * Unboxes both integers, discarding their values, and returns Unit.INSTANCE. A null in either
 * argument makes the unboxing throw a NullPointerException.
 */
package app.asset.entry;

import io.reactivex.functions.BiFunction;

import kotlin.Unit;

public final class NoopIntBiFunction implements BiFunction<Integer, Integer, Unit> {
    public static final NoopIntBiFunction INSTANCE = new NoopIntBiFunction();

    @Override
    public final Unit apply(Integer num, Integer num2) {
        num.intValue();
        num2.intValue();
        return Unit.INSTANCE;
    }

    private NoopIntBiFunction() {
    }
}
