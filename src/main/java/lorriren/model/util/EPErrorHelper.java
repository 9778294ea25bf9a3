/*
 * Maps a Retrofit failure to the app's error type by its kind. A network failure becomes a client
 * network error, HTTP a server error, conversion a response-parse error, and any other kind an API
 * error built from the underlying cause.
 */
package lorriren.model.util;

import lorriren.model.error.EPClientError;
import lorriren.model.error.EPError;
import lorriren.model.error.EPServerError;

import retrofit.RetrofitError;
import retrofit.RetrofitError.Kind;

public final class EPErrorHelper {

    private EPErrorHelper() {
        // no instance
    }

    public static EPError fromRetrofitError(RetrofitError cause) {
        return cause.getKind() == Kind.NETWORK ? EPClientError.network(cause)
                : cause.getKind() == Kind.HTTP ? EPServerError.from(cause)
                : cause.getKind() == Kind.CONVERSION ? EPClientError.parseResponse(cause)
                : EPClientError.api(cause.getCause());
    }
}
