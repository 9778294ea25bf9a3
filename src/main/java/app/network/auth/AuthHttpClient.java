package app.network.auth;

import a0.a0_2;
import a0.h0.f.f;
import a0.x_2;

import app.prefs2.SettingsStore;

/**
 * One shared HTTP client that adds both auth headers to every request it sends.
 */
public class AuthHttpClient {
    public x_2 client;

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
        x_2.b b = new x_2.b();
        b.a(chain -> {
            a0_2 originRequest = ((f) chain).f;
            if (originRequest == null) {
                throw null;
            }
            a0_2.a builder = new a0_2.a(originRequest);
            // Tokens are read from SettingsStore on each request, so later changes apply without
            // rebuilding the client.
            String xToken = SettingsStore.getInstance().getSessionToken();
            builder.c.a("x-lorriren-token", xToken);
            String accessToken = "Bearer " + SettingsStore.getInstance().getAccessToken();
            builder.c.a("Authorization", accessToken);
            a0_2 request = builder.a();
            f realChain = (f) chain;
            // Proceeds with the rebuilt request, passing the chain's other arguments through
            // unchanged.
            return realChain.a(request, realChain.b, realChain.c, realChain.d);
        });
        client = new x_2(b);
    }
}
