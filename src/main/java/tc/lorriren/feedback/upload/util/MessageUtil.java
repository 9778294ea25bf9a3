package tc.lorriren.feedback.upload.util;

import com.google.gson.Gson;

/**
 * Turns feedback messages into the JSON that the feedback server reads.
 */
public final class MessageUtil {
    public static final Gson gson = new Gson();

    private MessageUtil() {
    }
}
