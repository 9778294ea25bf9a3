/*
 * Runnable that holds one API call's start and end times, protocol, domain, endpoint, return code
 * and extra JSON. When run, it wraps these in a record of type "api_error" and passes that record
 * to the dispatcher singleton.
 */
package app.monitor;

import app.monitor.collect.data.ApiErrorRecord;
import app.monitor.collect.dispatch.ApiErrorDispatcher;
import org.json.JSONObject;

public final class ApiErrorTask implements Runnable {
    public final long startTime;

    public final long endTime;

    public final String protocol;

    public final String domain;

    public final String endpoint;

    public final int returnCode;

    public final JSONObject extra;

    public ApiErrorTask(long startTime, long endTime, String protocol, String domain, String endpoint, int returnCode, JSONObject extra) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.protocol = protocol;
        this.domain = domain;
        this.endpoint = endpoint;
        this.returnCode = returnCode;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The record is built only when the task runs, on whatever thread executes it, so the
        // dispatcher is not touched at construction.
        ApiErrorDispatcher.Holder.INSTANCE.dispatch(new ApiErrorRecord("api_error", this.startTime, this.endTime, this.protocol, this.domain, this.endpoint, this.returnCode, this.extra));
    }
}
