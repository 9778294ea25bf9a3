package lorriren;

import android.content.SharedPreferences;

/** Whether the user has accepted the user agreement and privacy policy at the first start. */
public final class UserAgreementStore {
    public static final String KEY_AGREED = "user_agreement_agreed";

    private UserAgreementStore() {
    }

    public static void setAgreed(SharedPreferences preferences, boolean agreed) {
        preferences.edit().putBoolean(KEY_AGREED, agreed).apply();
    }
}
