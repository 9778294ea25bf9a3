/*
 * Error body with a numeric code, timestamp, message and NJsonObjectString payload; unlike the
 * other responses it extends nothing.
 */
package lorriren.model.api.response;

public class NResponseError {
    public int code;
    public long timestamp;
    public String message;
    public NJsonObjectString data;
}
