package app.moment.factory;

import io.reactivex.functions.BiFunction;

/** Keeps the first value and ignores the second. */
public final class IntIdentity implements BiFunction {
    public static final IntIdentity INSTANCE = new IntIdentity();

    @Override
    public final Object apply(Object first, Object second) {
        // A non-Integer first argument throws ClassCastException here.
        return (Integer) first;
    }

    private IntIdentity() {
    }
}
