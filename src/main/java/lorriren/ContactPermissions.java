package lorriren;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

import rx.Observable;

/** The address-book permission the invitation screens need. */
public final class ContactPermissions {
    public static final int REQUEST_CODE = 0x434f;

    private ContactPermissions() {
    }

    /**
     * Emits whether the app may read the contacts. When it may not, the system asks the user (unless
     * silent), and the screen loads the contacts on its next start once granted.
     */
    public static Observable<Boolean> request(Activity activity, boolean silent) {
        return Observable.fromCallable(() -> {
            boolean granted = ConnectionChecker.hasPermission(activity, Manifest.permission.READ_CONTACTS);
            if (!granted && !silent) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CODE);
            }
            return granted;
        });
    }
}
