/*
 * Function that returns its input unchanged, with no cast or copy, shared through the single
 * INSTANCE.
 */
package app.auth.ui;

import io.reactivex.functions.Function;

public final class ListIdentityFunction implements Function {
    public static final ListIdentityFunction INSTANCE = new ListIdentityFunction();

    private ListIdentityFunction() {
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object o) {
        return o;
    }
}
