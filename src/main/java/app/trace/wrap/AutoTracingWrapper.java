/*
 * Wraps the base trace lifecycle in an on/off flag and nests spans automatically. start() enables
 * it with a fresh TracingStack; startSpan() gets a span from the context, files it under its
 * operation name, pushes it onto the stack so its parent and reference ids are set, and stamps its
 * start time. end() and close() disable it and reset the stack; while disabled, calls do nothing,
 * except that startSpan logs a warning and returns null.
 */
package app.trace.wrap;

import com.bytedance.apm.trace.api.TracingContext;

import app.log.core.LogHolder;
import app.perf.batch.BatchSettings;
import app.trace.span.TracingSpan;

import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AutoTracingWrapper extends TracingWrapper {


    /**
     * Spans per operation name, newest first because each is pushed on the front.
     */
    public Map<String, Deque<BatchSettings>> spansByName;

    public AtomicBoolean enabled = new AtomicBoolean(false);

    public TracingStack stack;

    public AutoTracingWrapper(TracingContext context) {
        super(context);
        spansByName = new LinkedHashMap<>();
        new LinkedHashMap<>();
    }

    @Override
    public void close() {
        if (!enabled.get()) return;
        enabled.set(false);
        super.close();
        stack.clear();
    }

    @Override
    public void end() {
        if (!enabled.get()) return;
        enabled.set(false);
        super.end();
        stack.clear();
    }

    @Override
    public void start() {
        if (enabled.get()) return;
        super.start();
        stack = new TracingStack();
        stack.spans = new LinkedList<>();
        stack.spanById = new LinkedHashMap<>();
        enabled.set(true);
    }

    @Override
    public void tag(String key, String value) {
        if (!enabled.get()) return;
        this.context.a(key, value);
    }

    @Override
    public BatchSettings startSpan(String operationName) {
        if (!enabled.get()) {
            ((LogHolder) null).logger.warn(operationName + " is start after Trace finish not Trace not being !!!!!, it will be ignore!!!!");
            return null;
        }
        // In debug mode this throws unless called on the thread that ran start().
        checkThread(startThreadId);
        BatchSettings span = this.context.a(operationName);
        if (span != null) {
            Deque<BatchSettings> spans = spansByName.get(operationName);
            if (spans == null) {
                spans = new LinkedList<>();
                spansByName.put(operationName, spans);
            }
            spans.push(span);
            // The markStart cast after the push requires the context to return TracingSpan
            // objects.
            stack.push(span);
            ((TracingSpan) span).markStart();
        }
        return span;
    }
}
