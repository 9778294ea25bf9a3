package lorriren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import rx.Observable;

/**
 * An account request of the login scenes that tells the user when it fails: the failure's message shows as
 * a toast ({@link #SHOW_TOAST}) or in a dialog ({@link #SHOW_DIALOG}) on the main thread, or not at all
 * (any other value, for a caller that shows it itself), and the error still reaches the subscriber.
 */
public final class ApiRequest {
    public static final int SHOW_TOAST = 1;
    public static final int SHOW_DIALOG = 2;

    private ApiRequest() {
    }

    public static <T> Observable<T> wrap(Context context, int errorDisplay, Observable<T> request) {
        return request.doOnError(error -> new Handler(Looper.getMainLooper()).post(() -> {
            String message = ErrorMessages.getMessage(context, error);
            if (errorDisplay == SHOW_DIALOG) {
                new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
            } else if (errorDisplay == SHOW_TOAST) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    public static <T> Observable<T> execute(Context context, int errorDisplay, Observable<T> request) {
        return wrap(context, errorDisplay, request);
    }

    public static <T> Observable<T> send(Context context, int errorDisplay, Observable<T> request) {
        return wrap(context, errorDisplay, request);
    }

    public static <T> Observable<T> create(Context context, int errorDisplay, Observable<T> request) {
        return wrap(context, errorDisplay, request);
    }

    public static <T> Observable<T> request(Context context, int errorDisplay, Observable<T> request) {
        return wrap(context, errorDisplay, request);
    }
}
