package lorriren;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import lorriren.model.AppModel;

/** The headers and cookie that the app's web pages and media requests carry: the signed-in user's token and the API version. */
public final class WebRequestHelper {
    private static final WebRequestHelper INSTANCE = new WebRequestHelper();

    private WebRequestHelper() {
    }

    public static WebRequestHelper getInstance() {
        return INSTANCE;
    }

    public static WebRequestHelper get() {
        return INSTANCE;
    }

    private static String accessToken() {
        AppModel appModel = (AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL);
        return appModel.getStringProperty(AppModel.Property.CurrentAccessToken);
    }

    /** The headers of a request to this url: the bearer token once a user is signed in, and the API version. */
    public Map<String, String> getHeaders(Context context, String url) {
        Map<String, String> headers = new HashMap<>();
        String token = accessToken();
        if (!TextUtils.isEmpty(token)) {
            headers.put("Authorization", "Bearer " + token);
        }
        headers.put("X-Api-Version", "20160315");
        return headers;
    }

    public Map<String, String> buildHeaders(Context context, String url) {
        return getHeaders(context, url);
    }

    public Map<String, String> createClient(Context context, String url) {
        return getHeaders(context, url);
    }

    /** The cookie that carries the token to the web pages; empty when no one is signed in. */
    public String getCookie() {
        String token = accessToken();
        return TextUtils.isEmpty(token) ? "" : "access_token=" + token;
    }
}
