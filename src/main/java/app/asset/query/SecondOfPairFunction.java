/*
 * Singleton RxJava function that takes an android.util.Pair and returns its second element cast to
 * AssetQuery2.
 */
package app.asset.query;

import android.util.Pair;

import io.reactivex.functions.Function;

public final class SecondOfPairFunction implements Function {
    public static final SecondOfPairFunction instance = new SecondOfPairFunction();

    private SecondOfPairFunction() {
    }

    @Override
    public final Object apply(Object o) {
        return (AssetQuery2) ((Pair) o).second;
    }
}
