package lorriren.ui.feature.auth.view.login;

/** The number typed on one phone-login page, handed to the others. */
public final class PhoneNumberInfo {
    public final String countryCode;
    public final String phoneNumber;

    public PhoneNumberInfo(String countryCode, String phoneNumber) {
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
    }
}
