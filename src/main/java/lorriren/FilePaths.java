package lorriren;

import android.content.Context;

import java.util.regex.Pattern;

import lorriren.util.CommonUtils;

/** Paths, names and text taken from links and user input. */
public final class FilePaths {
    /** A mainland mobile number: 11 digits, the first a 1 and the second 3 to 9. */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    private FilePaths() {
    }

    public static boolean isMobile(String text) {
        return text != null && MOBILE.matcher(text.trim()).matches();
    }

    /** The folder that downloads (such as an update's package) are saved to. */
    public static String getDownloadDir(Context context) {
        return CommonUtils.getExternalCachePath();
    }

    public static String getFileName(String url) {
        return CommonUtils.extractFileName(url);
    }

    public static String decodeUrl(String text) {
        return CommonUtils.decodeUrl(text);
    }
}
