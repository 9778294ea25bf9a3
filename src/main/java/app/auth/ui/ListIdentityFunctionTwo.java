package app.auth.ui;

import v.a.w.i;

/**
 * Stateless shared instance. apply returns its argument unchanged.
 */
public final class ListIdentityFunctionTwo implements i {
    public static final ListIdentityFunctionTwo INSTANCE = new ListIdentityFunctionTwo();

    private ListIdentityFunctionTwo() {
    }

    @Override // v.a.w.i
    public final Object apply(Object o) {
        return o;
    }
}
