/*
 * Builds the client-side errors the app raises when a request fails on the device rather than with
 * a server answer. Each static factory fixes a code and a message and calls one of the private
 * constructors, so instances come only from these factories. Most factories first let a loaded
 * Robust patch replace them. network, parseResponse and api keep the failed call's exception as
 * the cause and leave the message empty.
 */
package lorriren.model.error;

import java.net.SocketTimeoutException;

import retrofit.RetrofitError;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Client-side error
 */
public final class EPClientError extends EPError {
    // Robust hot-fix hook; when a patch is loaded, calls are dispatched through it
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Private, so the factories below choose every code and message; this form keeps no cause.
     */
    private EPClientError(int errCode, String message) {
        super(errCode, message);
    }

    private EPClientError(int errCode, String message, Throwable cause) {
        super(errCode, message, cause);
    }

    public static EPClientError networkUnavailableError() {
        // When isSupport reports a patch for this method, accessDispatch returns the patched
        // result and the error built below is skipped; each guarded factory opens with the same
        // check.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4435, new Class[0],
                EPClientError.class)) {
            return (EPClientError) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4435,
                    new Class[0], EPClientError.class);
        }
        // 12001 is one of the two codes EPError.isNetworkError accepts, and being below 20000 it
        // makes isServerError false.
        return new EPClientError(12001, "网络不可用, 请检查网络设置");
    }

    public static EPClientError noPreviewError() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4436, new Class[0],
                EPClientError.class)) {
            return (EPClientError) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4436,
                    new Class[0], EPClientError.class);
        }
        return new EPClientError(16001, "没有预览图");
    }

    public static EPClientError emptyResponseError() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4437, new Class[0],
                EPClientError.class)) {
            return (EPClientError) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4437,
                    new Class[0], EPClientError.class);
        }
        return new EPClientError(12202, "服务端返回为空");
    }

    /** An operation on stream media that the signed-in user did not add (AsyncKit's removal). */
    public static EPClientError operateMediaNotOwned() {
        // Reuses the generic CLIENT_UNKNOWN code, so only the message tells this case apart.
        return new EPClientError(EPErrorCode.CLIENT_UNKNOWN, "media not owned by this user");
    }

    /** A chunked upload stopped between chunks because the network or the sync setting changed. */
    public static EPClientError uploadChunkInterruptByNetworkChange() {
        return new EPClientError(EPErrorCode.CLIENT_UPLOAD_CHUNK_INTERRUPT_BY_NETWORK_CHANGE,
                "upload interrupted by a network change");
    }

    public static EPClientError parseError(Throwable cause) {
        if (PatchProxy.isSupport(new Object[]{cause}, null, changeQuickRedirect, true, 4438,
                new Class[]{Throwable.class}, EPClientError.class)) {
            return (EPClientError) PatchProxy.accessDispatch(new Object[]{cause}, null, changeQuickRedirect, true,
                    4438, new Class[]{Throwable.class}, EPClientError.class);
        }
        // Keeps the JSON or I/O failure as the cause, so EPError.toString appends it;
        // EPError.fromResponse returns this when an error body can't be read or parsed.
        return new EPClientError(12201, "服务端返回解析有问题", cause);
    }

    public static EPClientError fromCode(int errorCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode)}, null, changeQuickRedirect, true, 4440,
                new Class[]{int.class}, EPClientError.class)) {
            return (EPClientError) PatchProxy.accessDispatch(new Object[]{new Integer(errorCode)}, null,
                    changeQuickRedirect, true, 4440, new Class[]{int.class}, EPClientError.class);
        }
        // The message is empty, so only the code identifies the error.
        return new EPClientError(errorCode, "");
    }

    public static EPClientError fromCodeAndMessage(int errorCode, String message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), message}, null, changeQuickRedirect, true,
                4441, new Class[]{int.class, String.class}, EPClientError.class)) {
            return (EPClientError) PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), message}, null,
                    changeQuickRedirect, true, 4441, new Class[]{int.class, String.class}, EPClientError.class);
        }
        return new EPClientError(errorCode, message);
    }

    /** A request that failed on the network: a timeout, or no connection. */
    public static EPClientError network(RetrofitError cause) {
        // getCause may be null when Retrofit wrapped no underlying exception; instanceof is then
        // false and CLIENT_NETWORK is chosen. A wrapped SocketTimeoutException gives
        // CLIENT_SOCKET_TIMEOUT.
        Throwable reason = cause.getCause();
        return reason instanceof SocketTimeoutException
                ? new EPClientError(EPErrorCode.CLIENT_SOCKET_TIMEOUT, "", cause)
                : new EPClientError(EPErrorCode.CLIENT_NETWORK, "", cause);
    }

    /** An answer whose body could not be read as the expected type. */
    public static EPClientError parseResponse(RetrofitError cause) {
        // The whole RetrofitError is kept as the cause, so toString shows its detail while the
        // message stays empty.
        return new EPClientError(EPErrorCode.CLIENT_PARSE_RESPONSE, "", cause);
    }

    /** Any other failure of the call. */
    public static EPClientError api(Throwable cause) {
        return new EPClientError(EPErrorCode.CLIENT_API, "", cause);
    }
}
