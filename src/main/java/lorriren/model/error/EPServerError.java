package lorriren.model.error;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import retrofit.RetrofitError;

/**
 * Server-side error
 */
public final class EPServerError extends EPError {
    /**
     * HTTP status of the response. errorCode holds the body's "code".
     */
    public final int statusCode;
    public final JSONObject responseBody;

    public EPServerError(int errCode, int httpCode, String msg, JSONObject responseBody, Throwable cause) {
        super(errCode, msg, cause);
        this.statusCode = httpCode;
        this.responseBody = responseBody;
    }

    /**
     * An HTTP error answer: the code and message come from its JSON body ("code", "message"),
     * the status from the response. A body that is no JSON gives code SERVER_UNKNOWN.
     */
    public static EPServerError from(RetrofitError cause) {
        int status = cause.getResponse() != null ? cause.getResponse().getStatus() : 0;
        JSONObject body = null;
        try {
            if (cause.getResponse() != null && cause.getResponse().getBody() != null) {
                InputStream in = cause.getResponse().getBody().in();
                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                    body = new JSONObject(bytes.toString("UTF-8"));
                } finally {
                    in.close();
                }
            }
        } catch (Exception ignored) {
        }
        int code = body != null ? body.optInt("code", EPErrorCode.SERVER_UNKNOWN) : EPErrorCode.SERVER_UNKNOWN;
        String message = body != null ? body.optString("message") : "";
        return new EPServerError(code, status, message, body, cause);
    }

    /** A server's answer that the session has expired signs the user out. */
    public void handle() {
        if (isSessionExpired()) {
            lorriren.AccountManager.getAppModel().logout();
        }
    }
}
