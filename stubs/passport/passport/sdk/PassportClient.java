package passport.sdk;

import java.util.Map;

import account.entity.CarrierProtocol;

/**
 * Stand-in for the sign-in (passport) service SDK that the account service hands its sign-in,
 * verification-code and binding requests to. No registry serves that SDK and its server can't be
 * reached, so every request is refused through the callback; it never signs anyone in. Only the
 * carrier's one-tap sign-in details ({@code carrierInfo}) are answered, with an empty one (no mobile
 * number, which the sign-in pages read as no carrier): as on a device with no SIM or no carrier
 * service, no one-tap sign-in is available.
 */
public final class PassportClient {
    public interface Callback {
        void onSuccess(Object result);

        void onError(Throwable error);
    }

    /** What a refused request reports: the request's name. */
    public static final class UnavailableException extends Exception {
        public UnavailableException(String request) {
            super("sign-in service unavailable: " + request);
        }
    }

    private PassportClient() {
    }

    public static void request(String name, Map<String, String> params, Callback callback) {
        if ("carrierInfo".equals(name)) {
            callback.onSuccess(new CarrierProtocol.EmptyProtocol());
            return;
        }
        callback.onError(new UnavailableException(name));
    }
}
