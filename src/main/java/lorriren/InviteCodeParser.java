package lorriren;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds a shared album's invite code in copied text: either the text itself is the code (4 to 16
 * letters and digits), or the shared message holds it between a pair of '#', '¥' or 【】 marks.
 */
public final class InviteCodeParser {
    private static final Pattern CODE = Pattern.compile("[A-Za-z0-9]{4,16}");
    private static final Pattern MARKED = Pattern.compile("#([A-Za-z0-9]{4,16})#|¥([A-Za-z0-9]{4,16})¥|【([A-Za-z0-9]{4,16})】");

    private InviteCodeParser() {
    }

    /** The code, or null when the text holds none. */
    public static String parse(String text) {
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        if (CODE.matcher(trimmed).matches()) {
            return trimmed;
        }
        Matcher matcher = MARKED.matcher(trimmed);
        if (!matcher.find()) {
            return null;
        }
        for (int group = 1; group <= matcher.groupCount(); group++) {
            if (matcher.group(group) != null) {
                return matcher.group(group);
            }
        }
        return null;
    }

    public static String parseInviteCode(String text) {
        return parse(text);
    }
}
