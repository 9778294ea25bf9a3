package lorriren.model.util;

import android.text.format.Time;

import java.util.TimeZone;

/**
 * Calendar days of the device's time zone.
 */
public final class DateHelper {
    private DateHelper() {
    }

    /** The Julian day number of the local calendar day holding the instant. */
    @SuppressWarnings("deprecation")
    public static int getJulianDay(long millis) {
        return Time.getJulianDay(millis, TimeZone.getDefault().getOffset(millis) / 1000);
    }
}
