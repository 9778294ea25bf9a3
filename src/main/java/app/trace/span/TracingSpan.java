/*
 * Holds one span of a trace: its ids, tags, thread name and start and finish times. Callers fill
 * it through the BatchSettings setters and finish it with end() or setTimestamps(), which
 * serialize it with toJson on a background executor and pass the JSON, the span id and the error
 * flag to the owning AbsTracing. The setters carry other data than their names say: setTimeout
 * stores the parent id, setInterval the reference id, setName the thread name, and getTimeout
 * returns the span id.
 */
package app.trace.span;

import android.text.TextUtils;

import com.bytedance.apm.trace.api.ITracingWindowSpan;
import com.bytedance.apm.trace.model.AbsTracing;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.perf.batch.BatchSettings;
import app.thread.pool.ThreadHolder;
import common.util.id.IdGenerator;
import shared.util.collect.ListUtils;

public class TracingSpan implements BatchSettings, ITracingWindowSpan {
    public final String logType;
    public final String operationName;
    public final AbsTracing tracing;
    public boolean hasError;
    /**
     * Fixed at construction; getTimeout returns it and it keys the JSON handed to tracing.
     */
    public final long spanId;
    public long parentId;
    public long referenceId;
    public String threadName;
    public Map<String, String> tags;
    public long startTime;
    public long finishTime;

    /**
     * The id comes from IdGenerator.nextId; the other constructor takes it from the caller.
     */
    public TracingSpan(String operationName, String logType, AbsTracing tracer) {
        this.spanId = IdGenerator.nextId();
        this.operationName = operationName;
        this.tracing = tracer;
        this.logType = logType;
    }

    public TracingSpan(String operationName, String logType, AbsTracing tracer, long spanId) {
        this.operationName = operationName;
        this.tracing = tracer;
        this.logType = logType;
        this.spanId = spanId;
    }

    public void markStart() {
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public BatchSettings setTimeout(long timeout) {
        this.parentId = timeout;
        return this;
    }

    @Override
    public BatchSettings setInterval(long interval) {
        this.referenceId = interval;
        return this;
    }

    @Override
    public BatchSettings setParam(String key, String value) {
        // Adds the key to tracing.d only if absent, so a repeated key is listed once.
        if (!this.tracing.d.contains(key)) {
            this.tracing.d.add(key);
        }
        if (this.tags == null) {
            this.tags = new HashMap();
        }
        // A tag named "error" sets hasError, which is passed along with the JSON when the span
        // finishes.
        if (TextUtils.equals(key, "error")) {
            this.hasError = true;
        }
        this.tags.put(key, value);
        return this;
    }

    @Override
    public BatchSettings setName(String name) {
        this.threadName = name;
        return this;
    }

    public void end() {
        // The default thread name is taken from the caller here, before the work moves to the
        // executor thread.
        if (this.threadName == null || this.threadName.isEmpty()) {
            this.threadName = Thread.currentThread().getName();
        }
        // The JSON is built later on the executor, so span changes made before that task runs
        // still appear in it.
        this.finishTime = System.currentTimeMillis();
        ((ThreadHolder) null).executor.execute(new Runnable() {
            @Override
            public void run() {
                AbsTracing tracing = TracingSpan.this.tracing;
                long spanId = TracingSpan.this.spanId;
                JSONObject json = TracingSpan.toJson(TracingSpan.this);
                TracingSpan tracingSpan = TracingSpan.this;
                tracing.a(spanId, json, tracingSpan.hasError);
            }
        });
    }

    @Override
    public long getTimeout() {
        return this.spanId;
    }

    @Override
    public void setTimestamps(long startTime, long finishTime) {
        // Like end, but with both times supplied by the caller instead of the start time from
        // markStart and the finish time from the clock.
        if (this.threadName == null || this.threadName.isEmpty()) {
            this.threadName = Thread.currentThread().getName();
        }
        this.startTime = startTime;
        this.finishTime = finishTime;
        ((ThreadHolder) null).executor.execute(new Runnable() {
            @Override
            public void run() {
                AbsTracing tracing = TracingSpan.this.tracing;
                long spanId = TracingSpan.this.spanId;
                JSONObject json = TracingSpan.toJson(TracingSpan.this);
                TracingSpan tracingSpan = TracingSpan.this;
                tracing.a(spanId, json, tracingSpan.hasError);
            }
        });
    }

    /**
     * Ids are written as strings and a parentId or referenceId of 0 counts as absent, so a root
     * span with parentId 0 has no parent_id key; a JSONException gives null.
     */
    public static JSONObject toJson(TracingSpan tracingSpan) {
        try {
            JSONObject json = new JSONObject();
            json.put("log_type", tracingSpan.logType);
            json.put("span_id", tracingSpan.spanId + "");
            json.put("operation_name", tracingSpan.operationName);
            if (tracingSpan.parentId != 0) {
                json.put("parent_id", tracingSpan.parentId + "");
            }
            if (tracingSpan.referenceId != 0) {
                json.put("reference_id", tracingSpan.referenceId + "");
            }
            json.put("start_timestamp", tracingSpan.startTime);
            json.put("finish_timestamp", tracingSpan.finishTime);
            if (tracingSpan.tags != null && !tracingSpan.tags.isEmpty()) {
                json.put("tags", new JSONObject(tracingSpan.tags));
            }
            // No log list is kept; a non-empty one cannot be serialized.
            if (!ListUtils.isEmpty((List<?>) null)) {
                new JSONArray();
                throw new NullPointerException();
            }
            // thread_id holds the thread name, not a numeric id.
            json.put("thread_id", tracingSpan.threadName);
            json.put("is_finished", 1);
            return json;
        } catch (JSONException e) {
        }
        return null;
    }
}
