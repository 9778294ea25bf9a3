/*
 * Base unchecked exception that carries an integer error code beside its message and optional
 * cause. fromResponse turns a failed Retrofit 2 response into an EPServerError read from its JSON
 * error body. If that body can't be read or parsed, it gives an EPClientError parse error instead.
 * The predicates classify an error only by its code, and toBackupException maps that code onto a
 * BackupException.
 */
package lorriren.model.error;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.backup.BackupException;
import retrofit2.Response;
import lorriren.common.util.Logger2;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端与服务端错误的基类
 */
public class EPError extends RuntimeException {
    // Robust hot-fix hook; when a patch is loaded, calls are dispatched through it
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed at construction; getErrorCode and getCode both return it, and every predicate reads
     * only this field.
     */
    private final int errorCode;

    public static EPError fromResponse(Response response) {
        if (PatchProxy.isSupport(new Object[]{response}, null, changeQuickRedirect, true, 4443,
                new Class[]{Response.class}, EPError.class)) {
            return (EPError) PatchProxy.accessDispatch(new Object[]{response}, null, changeQuickRedirect, true, 4443,
                    new Class[]{Response.class}, EPError.class);
        }
        String errorBody = null;
        try {
            // The raw text is kept in errorBody so the JSON-failure branch can log it next to the
            // HTTP status.
            errorBody = response.errorBody().string();
            JSONObject errorObject = new JSONObject(errorBody);
            // optInt and optString give 0 and an empty string for absent keys, so a body of {}
            // still yields an EPServerError with code 0, which isServerError reports false.
            // Example: {"code":20113,"message":"m"} on HTTP 401 gives code 20113, statusCode 401,
            // and isSessionExpired true.
            int code = errorObject.optInt("code");
            String message = errorObject.optString("message");
            return new EPServerError(code, response.code(), message, errorObject, null);

        } catch (JSONException e) {
            Logger2.log("EP_EPError", "response.code = " + response.code() + "response.errorBody = " + errorBody);
            e.printStackTrace();
            return EPClientError.parseError(e);
        } catch (IOException e) {
            e.printStackTrace();
            return EPClientError.parseError(e);
        }
    }

    public EPError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public EPError(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final int getCode() {
        return errorCode;
    }

    public boolean isNetworkError() {
        return errorCode == 12001 || errorCode == 12101;
    }

    public boolean isSessionExpired() {
        return errorCode == 20113;
    }

    public boolean isServerError() {
        // Any code from 20000 up counts, so 20113 does while 12001 and 12101 don't.
        return errorCode >= 20000;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4445, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4445,
                    new Class[0], String.class);
        }
        if (getCause() == null) {
            return super.toString();
        } else {
            //noinspection ThrowableResultOfMethodCallIgnored
            return super.toString() + ", cause:" + getCause().toString();
        }
    }

    public BackupException toBackupException() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4446, new Class[0],
                BackupException.class)) {
            return (BackupException) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4446,
                    new Class[0], BackupException.class);
        }
        int code;
        switch (errorCode) {
            // Only the session-expired code is translated, to backup code 8; every other code
            // passes through unchanged (12001 stays 12001), and the message is kept.
            case 20113:
                code = 8;
                break;

            default:
                code = errorCode;
                break;
        }
        return new BackupException(code, getMessage());
    }
}
