package lorriren;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Looks up the address of a point through the phone's {@link Geocoder}, off the main thread, and
 * hands the result to the listener on the main thread with a code: {@link #CODE_SUCCESS}, or
 * {@link #CODE_NO_SERVICE} when the phone has no geocoder, {@link #CODE_IO_ERROR} when the lookup
 * fails. A point with no address gives a result whose address is null.
 */
public class GeocodeSearch {
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_NO_SERVICE = 1901;
    public static final int CODE_IO_ERROR = 1902;

    public interface Listener {
        void onRegeocodeResult(RegeocodeResult result, int code);

        void onGeocodeResult(GeocodeResult result, int code);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Listener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void search(RegeocodeQuery query) {
        new Thread(() -> {
            RegeocodeResult result = null;
            int code;
            if (!Geocoder.isPresent()) {
                code = CODE_NO_SERVICE;
            } else {
                try {
                    List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(
                            query.point.getLatitude(), query.point.getLongitude(), 1);
                    result = new RegeocodeResult(query, addresses == null || addresses.isEmpty()
                            ? null : new RegeocodeResult.Address(format(addresses.get(0))));
                    code = CODE_SUCCESS;
                } catch (IOException | IllegalArgumentException e) {
                    code = CODE_IO_ERROR;
                }
            }
            RegeocodeResult found = result;
            int resultCode = code;
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onRegeocodeResult(found, resultCode);
                }
            });
        }, "GeocodeSearch").start();
    }

    /** The address lines joined by spaces. */
    static String format(Address address) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(address.getAddressLine(i));
        }
        return text.toString();
    }
}
