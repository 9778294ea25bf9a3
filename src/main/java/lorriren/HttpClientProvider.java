package lorriren;

import com.squareup.okhttp.OkHttpClient;

/** The one HTTP client that downloads media, made by the application. */
public final class HttpClientProvider {
    private HttpClientProvider() {
    }

    public static OkHttpClient get() {
        return App.getInstance().provideMediaImageHttpClient();
    }
}
