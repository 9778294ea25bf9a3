/*
 * Mutable record of a single request's timing, sizes, status, host, error and flags, filled in
 * while the request runs and read by NetworkManager's reporting. Instances come from create(),
 * which delegates to a replaceable static factory.
 */
package net.jalvovia.core;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class RequestContext<T extends Request2> {
    public interface Factory {
        RequestContext create();
    }

    /**
     * Replacing this lets create() return a subclass, for example a NetRequest as reportSuccess
     * and reportFailure expect. The default returns a plain RequestContext.
     */
    public static Factory factory = new Factory() {
        @Override
        public RequestContext create() {
            return new RequestContext<>();
        }
    };

    public static RequestContext create() {
        return factory.create();
    }

    public long elapsedMillis;
    public String tag = "";
    public String traceId;
    public boolean sampled = false;
    public int statusCode;
    public String hostIp;
    public JSONObject extraJson;
    // Set once the request has been reported to the monitor
    public volatile AtomicBoolean finished = new AtomicBoolean(false);
    public String errorMessage;
    public long endTime;
    public long requestSize;
    public long responseSize;
    public T target;
    public int priority = -1;
    public boolean cancelled = false;
    public int maxRetries = -1;
    public long deadline = -1;
    public long readTime;
    public long connectTime;

    public String requestUrl;
    public String method = "";
    /**
     * When true, reportFailure sets finished and reportSuccess logs only if finished was still
     * false, so a success is not logged again after an earlier report.
     */
    public boolean secure = false;
    public boolean cached;
    public long dnsTime;
    public long tlsTime;
    public long waitTime;
    public long retryCount;
    public long lastError;

    public long sendTime;
    public long serverTime;

    public long startTime;

    public long totalBytes;
}
