/*
 * Provides one shared OkHttpClient whose interceptor attaches the stored session token and access
 * token to every outgoing request. The singleton is created lazily with double-checked locking on
 * a volatile field.
 */
package app.network.auth;

import okhttp3.Request;
import okhttp3.OkHttpClient;

import app.prefs2.SettingsStore;

public class AuthHttpClient {
    public OkHttpClient client;

    public static volatile AuthHttpClient instance;
    public static AuthHttpClient getInstance(){
        if(instance == null){
            synchronized (AuthHttpClient.class){
                if(instance == null){
                    instance = new AuthHttpClient();
                }
            }
        }
        return instance;
    }

    public AuthHttpClient() {
        OkHttpClient.Builder b = new OkHttpClient.Builder();
        b.addInterceptor(chain -> {
            Request originRequest = chain.request();
            if (originRequest == null) {
                throw null;
            }
            Request.Builder builder = originRequest.newBuilder();
            // Tokens are read per request rather than when the client is built, so later changes
            // in SettingsStore apply without rebuilding it. Each header is added only when its
            // token is non-null; for example, a null access token sends no Authorization header.
            String xToken = SettingsStore.getInstance().getSessionToken();
            if (xToken != null) {
                builder.addHeader("x-lorriren-token", xToken);
            }
            String accessToken = SettingsStore.getInstance().getAccessToken();
            if (accessToken != null) {
                builder.addHeader("Authorization", "Bearer " + accessToken);
            }
            Request request = builder.build();
            return chain.proceed(request);
        });
        client = b.build();
    }
}
