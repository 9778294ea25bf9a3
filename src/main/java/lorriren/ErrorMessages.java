package lorriren;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import lorriren.model.error.EPError;

/** The text that a screen shows for a failed request. */
public final class ErrorMessages {
    private ErrorMessages() {
    }

    /** A network failure asks to check the network; a server error shows the server's message; else a plain failure. */
    public static String getMessage(Context context, Throwable error) {
        if (error instanceof IOException || (error instanceof EPError && ((EPError) error).isNetworkError())) {
            return context.getString(R.string.network_toast_check);
        }
        if (error instanceof EPError && !TextUtils.isEmpty(error.getMessage())) {
            return error.getMessage();
        }
        return context.getString(R.string.general_fail);
    }

    public static String get(Context context, Throwable error) {
        return getMessage(context, error);
    }

    public static String fromError(Context context, Throwable error) {
        return getMessage(context, error);
    }

    public static String format(Context context, Throwable error) {
        return getMessage(context, error);
    }
}
