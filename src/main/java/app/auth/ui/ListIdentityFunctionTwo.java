/*
 * Function that hands back the same object it receives, untouched, through one shared INSTANCE.
 */
package app.auth.ui;

import io.reactivex.functions.Function;

public final class ListIdentityFunctionTwo implements Function {
    public static final ListIdentityFunctionTwo INSTANCE = new ListIdentityFunctionTwo();

    private ListIdentityFunctionTwo() {
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object o) {
        return o;
    }
}
