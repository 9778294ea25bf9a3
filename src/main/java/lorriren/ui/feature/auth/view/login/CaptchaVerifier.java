package lorriren.ui.feature.auth.view.login;

import android.content.Context;

import io.reactivex.Single;

import lorriren.model.api.response.NCheckCaptchaResponse;

/**
 * Stand-in for the sign-in service's captcha check, which the server asks for (error 20013) before it
 * sends a code: that service is not rebuilt here, so a check fails at once (with an error that is no
 * server's) and no code is sent.
 */
final class CaptchaVerifier {
    private final String phoneNumber;
    private final String countryCode;

    private CaptchaVerifier(String phoneNumber, String countryCode) {
        this.phoneNumber = phoneNumber;
        this.countryCode = countryCode;
    }

    static CaptchaVerifier create(Context context, String phoneNumber, String countryCode, String sessionKey) {
        return new CaptchaVerifier(phoneNumber, countryCode);
    }

    static Single<NCheckCaptchaResponse> show(Context context, String phoneNumber, String countryCode) {
        return new CaptchaVerifier(phoneNumber, countryCode).verify();
    }

    /** The number checked, country code first, as the code requests name it. */
    String getPhoneKey() {
        return countryCode + phoneNumber;
    }

    Single<NCheckCaptchaResponse> verify() {
        return Single.error(new IllegalStateException("No captcha service for " + getPhoneKey()));
    }
}
