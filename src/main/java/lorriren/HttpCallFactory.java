package lorriren;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

import lorriren.model.AppModel;

/**
 * The headers that the server reads on every call made outside the API client (web pages, media
 * downloads): the API version, and the user's token once logged in.
 */
public final class HttpCallFactory {
    static final String API_VERSION = "20160315";
    private static final HttpCallFactory INSTANCE = new HttpCallFactory();

    public static HttpCallFactory getInstance() {
        return INSTANCE;
    }

    public static String getUserAgent() {
        return App.getInstance().getUserAgent();
    }

    public Map<String, String> getHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        String accessToken = ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL))
                .getStringProperty(AppModel.Property.CurrentAccessToken);
        if (!TextUtils.isEmpty(accessToken)) {
            headers.put("Authorization", "Bearer " + accessToken);
        }
        headers.put("X-Api-Version", API_VERSION);
        return headers;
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
