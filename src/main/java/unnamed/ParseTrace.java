/*
 * Fills a LogRecord under the tag "Parse" about one expression string captured at construction. Id
 * 0 writes the expression text with its hash. Id 1 writes only the hash and notes that the result
 * came from cache. Any other id throws NullPointerException.
 */
package unnamed;

import app.log.model.LogRecord;
import kotlin.Unit;

public final class ParseTrace extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    // Selects which of the merged lambda bodies runs.
    public final int $r8$classId;
    /**
     * Must be a non-null String, since both messages cast it and call hashCode.
     */
    public final Object expression;

    @Override
    public final Object invoke(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                LogRecord record = (LogRecord) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(record, "$receiver");
                record.setTag("Parse");
                // Including String.hashCode lets a later id 1 message, which carries only the
                // hash, be tied back to this text. For example, "a" logs hash 97.
                record.setMessage("expr:" + ((String) this.expression) + " hash:" + ((String) this.expression).hashCode());
                return Unit.INSTANCE;
            case 1:
                LogRecord record2 = (LogRecord) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(record2, "$receiver");
                record2.setTag("Parse");
                // The text is left out here, so only the hash identifies the expression.
                record2.setMessage("expr hash:" + ((String) this.expression).hashCode() + " parse from cache");
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }

    public ParseTrace(int classId, Object expression) {
        super(1);
        this.$r8$classId = classId;
        this.expression = expression;
    }
}
