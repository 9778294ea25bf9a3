/*
 * Combiner that returns the second integer and discards the first, so (3, 7) gives 7. A null first
 * argument still throws when it is unboxed.
 */
package app.asset.entry;

import io.reactivex.functions.BiFunction;

public final class IntPairSecondFunction implements BiFunction<Integer, Integer, Integer> {
    public static final IntPairSecondFunction INSTANCE = new IntPairSecondFunction();

    @Override
    public final Integer apply(Integer num, Integer num2) {
        num.intValue();
        return num2.intValue();
    }

    private IntPairSecondFunction() {
    }
}
