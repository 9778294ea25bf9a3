package solid.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/** The phone's own number and the country code that the sign-in screens start from. */
public final class PhoneUtils {

    private PhoneUtils() {
    }

    /** The country code shown before the user picks one. */
    public static String getDefaultCountryCode() {
        return "+86";
    }

    /** The SIM's line number, or null where the phone doesn't tell it or it may not be read. */
    public static String getPhoneNumber(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return manager == null ? null : manager.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }
}
