package app.backup;

import v.a.w.e;

/**
 * Shared instance that ignores every value it receives.
 */
public final class IntegerSink implements e<Integer> {
    public static final IntegerSink INSTANCE = new IntegerSink();

    private IntegerSink() {
    }
    @Override
    public final void a(Integer num) {
    }
}
