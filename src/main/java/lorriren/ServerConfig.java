package lorriren;

import android.net.Uri;
import android.text.TextUtils;

import lorriren.model.AppModel;
import lorriren.util.Constants;

/**
 * The servers the app talks to. Each starts at its default of {@link Constants}; {@link #apply()} takes the
 * testing server that the debug settings keep in {@link AppModel} for the API, and the web pages follow WWW.
 */
public final class ServerConfig {
    public static String API = Constants.API_HOST;
    public static String WS = Constants.API_HOST;
    public static String MEDIA = Constants.STATIC_HOST;
    public static String WWW = Constants.WEB_URL;
    public static String LORRIREN = Constants.WEB_URL;
    public static String WEB = Constants.WEB_URL;
    public static String WEBSOCKET = "wss://" + host(Constants.API_HOST);
    public static String baseUrl = WWW;

    private ServerConfig() {
    }

    /** Takes the saved testing server, if any, as the API and web socket host. */
    public static void apply() {
        AppModel appModel = (AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL);
        String testing = appModel.getTestingServerAddress();
        if (!TextUtils.isEmpty(testing)) {
            API = testing;
            WS = testing;
            WEBSOCKET = "wss://" + host(testing);
        }
        // The addresses chosen in the server address dialog win, each where one is saved.
        API = saved(appModel, AppModel.ConfigKeys.ServerAddressAPI, API);
        WS = saved(appModel, AppModel.ConfigKeys.ServerAddressWS, WS);
        MEDIA = saved(appModel, AppModel.ConfigKeys.ServerAddressMedia, MEDIA);
        WWW = saved(appModel, AppModel.ConfigKeys.ServerAddressWWW, WWW);
        LORRIREN = saved(appModel, AppModel.ConfigKeys.ServerAddressLorriren, LORRIREN);
        WEB = saved(appModel, AppModel.ConfigKeys.ServerAddressWeb, WEB);
        WEBSOCKET = saved(appModel, AppModel.ConfigKeys.ServerAddressWebsocket, WEBSOCKET);
        baseUrl = WWW;
    }

    private static String saved(AppModel appModel, AppModel.ConfigKeys key, String current) {
        String value = appModel.getString(key);
        return TextUtils.isEmpty(value) ? current : value;
    }

    private static String host(String url) {
        String host = Uri.parse(url).getHost();
        return host == null ? url : host;
    }
}
