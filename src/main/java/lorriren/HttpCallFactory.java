package lorriren;

import android.content.Context;

import com.squareup.okhttp.Request;

import java.util.Map;

/**
 * The headers that the server reads on every call made outside the API client (web pages, media
 * downloads): the API version, and the user's token once logged in.
 */
public final class HttpCallFactory {
    private static final HttpCallFactory INSTANCE = new HttpCallFactory();

    public static HttpCallFactory getInstance() {
        return INSTANCE;
    }

    public static String getUserAgent() {
        return App.getInstance().getUserAgent();
    }

    public Map<String, String> getHeaders(Context context) {
        return WebRequestHelper.getInstance().getHeaders(context, null);
    }

    /** The request with the same headers added. */
    public Request prepare(Request request) {
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> header : getHeaders(App.getContext()).entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder.build();
    }
}
