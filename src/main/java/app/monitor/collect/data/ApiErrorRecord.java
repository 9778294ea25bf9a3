/*
 * Holds one failed API call's timing, target and return code. toJson turns it into the upload
 * body; type is left out of the JSON and names the upload instead.
 */
package app.monitor.collect.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One failed API call: when it ran, where it went and the code it got back.
 */
public class ApiErrorRecord {
    public final String type;
    public final long startTime;
    public final long endTime;
    public final String protocol;
    public final String domain;
    public final String endpoint;
    public final int returnCode;
    /**
     * Free-form details sent under "extra".
     */
    public final JSONObject extra;

    public ApiErrorRecord(String type, long startTime, long endTime, String protocol, String domain, String endpoint, int returnCode, JSONObject extra) {
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.protocol = protocol;
        this.domain = domain;
        this.endpoint = endpoint;
        this.returnCode = returnCode;
        this.extra = extra;
    }

    /**
     * Gives keys in snake_case. Because org.json drops a key whose value is null, a null protocol,
     * domain, endpoint or extra leaves that key out.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("start_time", startTime)
                .put("end_time", endTime)
                .put("protocol", protocol)
                .put("domain", domain)
                .put("endpoint", endpoint)
                .put("return_code", returnCode)
                .put("extra", extra);
    }
}
