/*
 * Holds the constants and the parameter object that the share connectors read. These are the
 * query-parameter keys, the three result codes reported after a share, and an IntDef. The IntDef
 * limits Result-annotated ints to those three codes at lint time.
 */
package lorriren.sns;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShareInfo {

    public static final String QUERY_PARAM_TITLE = "title";
    public static final String QUERY_PARAM_DESCRIPTION = "description";
    public static final String QUERY_PARAM_TARGET_URL = "url";
    public static final String QUERY_PARAM_ADDRESS = "address";

    public static final String QUERY_PARAM_CONTENT = "content";

    /**
     * QQConnector.shareToQQ pushes these codes to its subject, one per share callback.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAIL = 1;
    public static final int RESULT_CANCEL = 2;

    public static class Param {
        public String title;
        public String description;
        public String targetUrl;
        public String imageUrl;
        /** To QQ's space (Qzone) rather than to a chat. */
        public boolean qzone;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({RESULT_OK, RESULT_FAIL, RESULT_CANCEL})
    public @interface Result {
    }
}
