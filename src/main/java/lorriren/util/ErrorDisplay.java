package lorriren.util;

import android.text.TextUtils;

import java.io.IOException;

import lorriren.App;
import lorriren.ErrorMessages;
import lorriren.model.error.EPError;

/**
 * The text shown for a failure, as {@link ErrorMessages} words it.
 */
public final class ErrorDisplay {

    private ErrorDisplay() {
    }

    public static String getHumanString(Throwable e) {
        return ErrorMessages.getMessage(App.getInstance(), e);
    }

    /**
     * A network failure or a server's own message as {@link #getHumanString(Throwable)}; any other
     * failure shows the caller's text for it.
     */
    public static String getHumanString(Throwable e, String failInfo) {
        boolean known = e instanceof IOException || e instanceof EPError;
        if (!known && !TextUtils.isEmpty(failInfo)) {
            return failInfo;
        }
        return getHumanString(e);
    }

    /** The reason an upload failed, as it was stored with the media; a plain failure without one. */
    public static String getUploadFailHumanString(int failType, String failInfo) {
        if (!TextUtils.isEmpty(failInfo)) {
            return failInfo;
        }
        return App.getInstance().getString(tc.lorriren.R.string.general_fail);
    }
}
