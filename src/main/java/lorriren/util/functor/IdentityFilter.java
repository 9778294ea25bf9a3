/*
 * Returns its Boolean argument unchanged, for use as a pass-through filter.
 */
package lorriren.util.functor;

import rx.functions.Func1;

final class IdentityFilter implements Func1<Boolean, Boolean> {
    @Override
    public Boolean call(Boolean select) {
        return select;
    }
}
