package app.util2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.exifinterface.media.ExifInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Toasts and safe dialogs, as part of the callers reach them; each member hands on to CommonUtils.
 */
public final class ToastUtils {

    /** The image types whose files carry EXIF that ExifInterface reads. */
    private static final List<String> EXIF_MIME_TYPES = Arrays.asList("image/jpeg", "image/jpg", "image/png",
            "image/webp", "image/heic", "image/heif", "image/x-adobe-dng");

    private ToastUtils() {
    }

    public static boolean isExifMimeType(String mimeType) {
        return mimeType != null && EXIF_MIME_TYPES.contains(mimeType.toLowerCase(Locale.ROOT));
    }

    /** When the photo was taken by its EXIF, in milliseconds of the device's time zone; 0 when it doesn't say. */
    public static long getDateTimeOriginal(String mimeType, ExifInterface exif) {
        String value = isExifMimeType(mimeType) ? exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL) : null;
        if (value == null) {
            return 0L;
        }
        try {
            return new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(value).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    public static void show(Context context, CharSequence text) {
        CommonUtils.showToast(context, text);
    }

    public static void showToast(Context context, CharSequence text) {
        CommonUtils.showToast(context, text);
    }

    public static void showToast(Context context, int resId) {
        CommonUtils.showToast(context, resId);
    }

    public static void showToastMessage(Context context, CharSequence text) {
        CommonUtils.showToast(context, text);
    }

    public static void showToastRes(Context context, int resId) {
        CommonUtils.showToast(context, resId);
    }

    /** Shows the dialog unless the activity behind context is finishing. */
    public static void showDialogSafely(Context context, Dialog dialog) {
        Activity activity = CommonUtils.getActivityFromContext(context);
        if (activity != null) {
            CommonUtils.showDialogSafely(activity, dialog);
        } else {
            CommonUtils.showDialogSafe(dialog);
        }
    }

    public static float dpToPxFloat(Context context, float dp) {
        return CommonUtils.dpToPxFloat(context, dp);
    }

    public static int getDisplayWidth(Context context) {
        return CommonUtils.getDisplayWidth(context);
    }

    public static int getScreenHeight() {
        return CommonUtils.getScreenHeight();
    }
}
