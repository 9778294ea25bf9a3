/*
 * Wraps a stored Function0 so that calling this zero-argument lambda runs it and returns Unit. Ids
 * 0 and 1 take identical paths, and any other $r8$classId throws NullPointerException through
 * throw null.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class CallbackInvoker extends kotlin.jvm.internal.Lambda implements Function0 {
    // Selects which of the merged lambda bodies runs.
    public final int $r8$classId;
    /**
     * Must be a Function0 whenever id is 0 or 1, because invoke casts it before calling it.
     */
    public final Object callback;

    public CallbackInvoker(int classId, Object callback) {
        super(0);
        this.$r8$classId = classId;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        if (i != 0) {
            if (i == 1) {
                ((Function0) this.callback).invoke();
                return Unit.INSTANCE;
            }
            throw null;
        }
        ((Function0) this.callback).invoke();
        return Unit.INSTANCE;
    }
}
