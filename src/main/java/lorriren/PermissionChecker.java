package lorriren;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import lorriren.presentation.ui.RequestPermissionActivity;
import rx.Observable;
import rx.subjects.AsyncSubject;

/** The storage permissions that the album needs before it reads the phone's media. */
public final class PermissionChecker {
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionChecker() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermission(Context context) {
        for (String permission : STORAGE_PERMISSIONS) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermissions(Context context) {
        return hasStoragePermission(context);
    }

    public static boolean checkPermissions(Context context) {
        return hasStoragePermission(context);
    }

    /**
     * Whether the storage permissions are granted, asking the user first when they are not: emits
     * once, on the main thread, when the request screen reports back.
     */
    public static Observable<Boolean> requestPermissions(Context context) {
        if (hasStoragePermission(context)) {
            return Observable.just(true);
        }
        AsyncSubject<Boolean> result = AsyncSubject.create();
        Navigator.startActivity(context, RequestPermissionActivity.createIntent(context, STORAGE_PERMISSIONS,
                granted -> {
                    result.onNext(granted);
                    result.onCompleted();
                }));
        return result;
    }
}
