package app.auth.ui;

import v.a.w.i;

/**
 * Stateless shared instance. apply returns its argument unchanged.
 */
public final class ListIdentityFunction implements i {
    public static final ListIdentityFunction INSTANCE = new ListIdentityFunction();

    private ListIdentityFunction() {
    }

    @Override // v.a.w.i
    public final Object apply(Object o) {
        return o;
    }
}
