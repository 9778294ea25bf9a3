package lorriren;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lorriren.common.util.PathUtils;

/** Invite codes read from copied text, and where downloads of a url go. */
public final class UrlUtils {
    private static final Pattern CODE_PARAM = Pattern.compile("[?&]code=([A-Za-z0-9]+)");
    private static final Pattern PLAIN_CODE = Pattern.compile("[A-Za-z0-9]{4,32}");

    private UrlUtils() {
    }

    /** The invite code in copied text: a link's "code" parameter, or the text itself when it is one word of letters and digits; null otherwise. */
    public static String parseInviteCode(String text) {
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        Matcher param = CODE_PARAM.matcher(trimmed);
        if (param.find()) {
            return param.group(1);
        }
        return PLAIN_CODE.matcher(trimmed).matches() ? trimmed : null;
    }

    public static String getDownloadDir(Context context) {
        return PathUtils.getDownloadDir();
    }

    /** The last path segment of the url, or "download" when it has none. */
    public static String getFileName(String url) {
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? "download" : name;
    }
}
