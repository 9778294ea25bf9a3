/*
 * Checks one item against a list of allowed values captured at construction. When x.s.l.a returns
 * false for that list and the item's b field, it throws WrongValueException naming the entry's
 * key, the allowed list and the actual value; otherwise it returns Unit. Ids 0 and 1 run identical
 * checks. Any throwable from the body passes unchanged through rethrowUnchecked, and any other id
 * throws NullPointerException.
 */
package unnamed;

import java.util.List;
import java.util.Map;

import app.core.rules.validation.schema.field.value.error.WrongValueException;
import kotlin.Unit;

public final class WrongValueCheck extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    // Selects which of the merged lambda bodies runs.
    public final int $r8$classId;
    /**
     * Allowed values, used both in the check and in the printed error message.
     */
    public final Object allowedValues;
    /**
     * A Map.Entry whose String key names the field in the message.
     */
    public final Object entry;
    /**
     * Printed as the received value only; the check compares the item's b field, not this object.
     */
    public final Object actualValue;

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.$r8$classId) {
                case 0:
                    x.h it = (x.h) obj;
                    kotlin.jvm.internal.Intrinsics.c(it, "item");
                    if (!x.s.l.a((Iterable) ((List) this.allowedValues), it.b)) {
                        // Message example: key "mode", a list printing as [a, b] and actual c give
                        // "mode has wrong value.should be one of [a, b] but got c", with no space
                        // after the period.
                        throw new WrongValueException(((String) ((Map.Entry) this.entry).getKey()) + " has wrong value." + ("should be one of " + ((List) this.allowedValues) + " but got " + this.actualValue));
                    }
                    return Unit.a;
                case 1:
                    x.h it2 = (x.h) obj;
                    kotlin.jvm.internal.Intrinsics.c(it2, "item");
                    if (!x.s.l.a((Iterable) ((List) this.allowedValues), it2.b)) {
                        throw new WrongValueException(((String) ((Map.Entry) this.entry).getKey()) + " has wrong value." + ("should be one of " + ((List) this.allowedValues) + " but got " + this.actualValue));
                    }
                    return Unit.a;
                default:
                    throw null;
            }
        } catch (Throwable th) {
            // Exceptions pass through as they are, so callers still catch WrongValueException
            // itself.
            throw rethrowUnchecked(th);
        }
    }

    public WrongValueCheck(int classId, Object allowedValues, Object entry, Object actualValue) {
        super(1);
        this.$r8$classId = classId;
        this.allowedValues = allowedValues;
        this.entry = entry;
        this.actualValue = actualValue;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
