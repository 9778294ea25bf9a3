package app.moment.factory;

import v.a.w.c;

/** Keeps the first value and ignores the second. */
public final class IntIdentity implements c {
    public static final IntIdentity INSTANCE = new IntIdentity();

    @Override
    public final Object a(Object first, Object second) {
        // A non-Integer first argument throws ClassCastException here.
        return (Integer) first;
    }

    private IntIdentity() {
    }
}
