package app.network.auth;

import okhttp3.Request;
import okhttp3.internal.http.RealInterceptorChain;
import okhttp3.OkHttpClient;

import app.prefs2.SettingsStore;

/**
 * One shared HTTP client that adds both auth headers to every request it sends.
 */
public class AuthHttpClient {
    public OkHttpClient client;

    public static AuthHttpClient instance;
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
        OkHttpClient.b b = new OkHttpClient.b();
        b.a(chain -> {
            Request originRequest = ((RealInterceptorChain) chain).f;
            if (originRequest == null) {
                throw null;
            }
            Request.a builder = new Request.a(originRequest);
            // Tokens are read from SettingsStore on each request, so later changes apply without
            // rebuilding the client.
            String xToken = SettingsStore.getInstance().getSessionToken();
            builder.c.a("x-lorriren-token", xToken);
            String accessToken = "Bearer " + SettingsStore.getInstance().getAccessToken();
            builder.c.a("Authorization", accessToken);
            Request request = builder.a();
            RealInterceptorChain realChain = (RealInterceptorChain) chain;
            // Proceeds with the rebuilt request, passing the chain's other arguments through
            // unchanged.
            return realChain.a(request, realChain.b, realChain.c, realChain.d);
        });
        client = new OkHttpClient(b);
    }
}
