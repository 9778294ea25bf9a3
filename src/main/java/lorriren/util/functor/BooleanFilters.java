/*
 * Exposes a shared filter function that returns each Boolean unchanged.
 */
package lorriren.util.functor;

import rx.functions.Func1;

public final class BooleanFilters {
    private BooleanFilters() {
    }

    public static final Func1<Boolean, Boolean> TRUE = new IdentityFilter();
}
