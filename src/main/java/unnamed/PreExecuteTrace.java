/*
 * Fills a LogRecord under the tag "PreExecute" for an expression string captured at construction.
 * Id 0 logs the text with its hash. Id 1 logs the hash with a cache note, and id 2 logs the hash
 * with a parse note. Any other id throws NullPointerException.
 */
package unnamed;

import app.log.model.LogRecord;
import kotlin.Unit;

public final class PreExecuteTrace extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    // Selects which of the merged lambda bodies runs.
    public final int $r8$classId;
    /**
     * Must be a non-null String, because every branch casts it and calls hashCode.
     */
    public final Object expression;

    @Override
    public final Object invoke(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                LogRecord record = (LogRecord) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(record, "$receiver");
                record.setTag("PreExecute");
                // This is the only branch that writes the full text, so it is the one to match
                // hashes against.
                record.setMessage("expr:" + ((String) this.expression) + " hash:" + ((String) this.expression).hashCode());
                return Unit.INSTANCE;
            case 1:
                LogRecord record2 = (LogRecord) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(record2, "$receiver");
                record2.setTag("PreExecute");
                // Here "expr:" is followed by the hash rather than the text, unlike id 0.
                record2.setMessage("expr:" + ((String) this.expression).hashCode() + " parse from cache");
                return Unit.INSTANCE;
            case 2:
                LogRecord record3 = (LogRecord) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(record3, "$receiver");
                record3.setTag("PreExecute");
                // Same hash-only format as id 1, told apart only by the trailing word.
                record3.setMessage("expr:" + ((String) this.expression).hashCode() + " parse");
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }

    public PreExecuteTrace(int classId, Object expression) {
        super(1);
        this.$r8$classId = classId;
        this.expression = expression;
    }
}
