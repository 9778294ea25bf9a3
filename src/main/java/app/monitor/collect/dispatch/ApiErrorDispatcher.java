/*
 * Sends API error records to the monitor bridge, using each record's type as the upload type.
 */
package app.monitor.collect.dispatch;

import android.util.Log;

import app.monitor.collect.data.ApiErrorRecord;
import app.report.bridge.MonitorBridge;

import org.json.JSONException;

/**
 * Hands each API error record to the monitor under the record's type.
 */
public class ApiErrorDispatcher {
    /**
     * The instance is created the first time Holder is touched.
     */
    public static class Holder {
        public static final ApiErrorDispatcher INSTANCE = new ApiErrorDispatcher();
    }

    public void dispatch(ApiErrorRecord record) {
        try {
            MonitorBridge.upload(record.type, record.toJson());
        } catch (JSONException e) {
            Log.w("ApiErrorDispatcher", "record not sent", e);
        }
    }
}
