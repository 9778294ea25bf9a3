package lorriren.model.error;

import org.json.JSONObject;

/**
 * Server-side error
 */
public final class EPServerError extends EPError {
    /**
     * HTTP status of the response. errorCode holds the body's "code".
     */
    public final int httpCode;
    public final JSONObject responseBody;

    public EPServerError(int errCode, int httpCode, String msg, JSONObject responseBody, Throwable cause) {
        super(errCode, msg, cause);
        this.httpCode = httpCode;
        this.responseBody = responseBody;
    }
}
