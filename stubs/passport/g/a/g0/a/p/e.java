package g.a.g0.a.p;

import android.content.Context;

import java.util.Collections;

import passport.sdk.PassportClient;

/**
 * Stand-in for the sign-in SDK's request that unbinds a platform (WeChat, QQ) from the account
 * (served by no registry, under its shrunk name). {@link #b} hands it to {@link PassportClient},
 * which refuses it: the callback hears a failure with {@link #ERROR_UNAVAILABLE} and the refusal's
 * message.
 */
public final class e {
    /** The error code of a request that the sign-in service did not answer. */
    public static final int ERROR_UNAVAILABLE = 1;

    private final String platform;
    private final g.a.g0.a.b<g.a.g0.a.g.f.b> callback;

    private e(String platform, g.a.g0.a.b<g.a.g0.a.g.f.b> callback) {
        this.platform = platform;
        this.callback = callback;
    }

    public static e a(Context context, String platform, g.a.g0.a.b<g.a.g0.a.g.f.b> callback) {
        return new e(platform, callback);
    }

    public void b() {
        PassportClient.request("unbindPlatform", Collections.singletonMap("platform", platform), new PassportClient.Callback() {
            @Override
            public void onSuccess(Object result) {
                callback.e(new g.a.g0.a.g.f.b());
            }

            @Override
            public void onError(Throwable error) {
                g.a.g0.a.g.f.b response = new g.a.g0.a.g.f.b();
                response.errorMsg = error.getMessage();
                callback.a(response, ERROR_UNAVAILABLE);
            }
        });
    }
}
