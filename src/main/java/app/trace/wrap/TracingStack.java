/*
 * Stacks the spans of one trace and links each new span to those already pushed; the first span
 * becomes the root and gets no ids.
 */
package app.trace.wrap;

import app.perf.batch.BatchSettingsBase;

import java.util.Deque;
import java.util.Map;

public class TracingStack {

    public BatchSettingsBase rootSpan;
    public Deque<BatchSettingsBase> spans;
    /**
     * Maps a parent's span id to the child most recently pushed under it.
     */
    public Map<Long, BatchSettingsBase> spanById;

    // The span on top of the stack becomes the parent; the parent's previous child becomes the reference.
    public void push(BatchSettingsBase bs) {
        // Example: pushing A, B, then C with no pops between gives B parent A and C parent B,
        // since the top of the stack is the last span pushed.
        if (this.rootSpan == null) {
            this.rootSpan = bs;
        } else if (!spans.isEmpty()) {
            final long spanId = spans.peek().getTimeout();
            bs.setTimeout(spanId);
            final BatchSettingsBase parentSpan = this.spanById.get(spanId);
            if (parentSpan != null) {
                bs.setInterval(parentSpan.getTimeout());
            }
            this.spanById.put(spanId, bs);
        } else {
            bs.setInterval(rootSpan.getTimeout());
        }
        this.spans.push(bs);
    }

    public void clear() {
        this.spans.clear();
        this.spanById.clear();
        this.rootSpan = null;
    }
}
