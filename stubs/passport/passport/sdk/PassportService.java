package passport.sdk;

import java.util.Collections;

import io.reactivex.Observable;

/**
 * Stand-in for the sign-in (passport) SDK's account service as the QR sign-in page reaches it (no
 * registry serves that SDK; its server can't be reached): {@code remote} holds the service's server
 * APIs, of which {@code qrLoginApi} asks {@link PassportClient} for the key that a new sign-in QR code
 * carries.
 */
public final class PassportService {
    private static final PassportService INSTANCE = new PassportService();

    public final Remote remote = new Remote();

    private PassportService() {
    }

    public static PassportService getInstance() {
        return INSTANCE;
    }

    public static final class Remote {
        public final QrLoginApi qrLoginApi = new QrLoginApi();
    }

    public static final class QrLoginApi {
        /** Emits the key of a new sign-in QR code. */
        public Observable<String> fetchQrCode() {
            return Observable.create(emitter -> PassportClient.request("qrCode", Collections.emptyMap(),
                    new PassportClient.Callback() {
                        @Override
                        public void onSuccess(Object result) {
                            emitter.onNext((String) result);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(Throwable error) {
                            emitter.onError(error);
                        }
                    }));
        }
    }
}
