/*
 * Base of the app's coded exceptions. Each carries a base code, an error code, a detail message
 * and a human message, and it reports itself through onSendMonitor during construction. Any
 * subclass override therefore sees only the fields set before that call. The varargs constructor
 * joins the human messages and appends them to the detail text.
 */
package app.error;

import android.text.TextUtils;

import app.util3.Logger2;
import app.events.Monitor;

public abstract class EpException extends Exception {

    public static final int BASE_CODE_DIFF = 10000;

    public int errorCode;
    public String detailMessage;
    public String humanMsg;

    public int baseCode;

    public EpException(boolean strict, int baseCode, int errorCode, String detailMessage) {
        super(detailMessage);
        this.baseCode = baseCode;
        // Strict mode only logs a code outside baseCode to baseCode + 9999. For base 10000, code
        // 20000 is logged but still stored.
        if (strict && (errorCode < baseCode || errorCode >= baseCode + BASE_CODE_DIFF)) {
            Logger2.errorMsg("epError", "invalid base code and error code! baseCode = " + baseCode + ", errorCode = " + errorCode);
        }
        this.errorCode = errorCode;
        this.detailMessage = detailMessage;
        onSendMonitor();
    }

    public EpException(int baseCode, int errorCode, String msg, String... humanMsgs) {
        // parseMsg runs twice. humanMsg is assigned only after the chained constructor, and its
        // report, have finished.
        this(true, baseCode, errorCode, new StringBuilder().append(msg).append(" | ").append(parseMsg(humanMsgs)).toString());
        humanMsg = parseMsg(humanMsgs);
    }

    public static String parseMsg(String... humanMsgs) {
        if (humanMsgs != null){
            // ["a","b"] gives "a.b.", a single item is returned as is (null included), and a null
            // array or no items give "".
            if (humanMsgs.length == 0) {
                return "";
            }
            if (humanMsgs.length == 1) {
                return humanMsgs[0];
            }
            StringBuilder msgSb = new StringBuilder();
            for (String item : humanMsgs) {
                msgSb.append(item).append(".");
            }
            return msgSb.toString();
        }
        return "";
    }

    @Override
    @Deprecated
    public boolean equals(Object obj) {
        // Compare codes with equals(int). This overload returns false even for the same object.
        return false;
    }

    public boolean equals(int errCode) {
        return getErrorCode() == errCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        // Returns "" rather than null, unlike reading the public field.
        return detailMessage == null ? "" : detailMessage;
    }

    public String getHumanMsg() {
        return humanMsg;
    }

    public void setHumanMsg(String humanMsg) {
        this.humanMsg = humanMsg;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("EPError{");
        sb.append("errorCode=").append(errorCode);
        sb.append(", detailMessage='").append(detailMessage).append('\'');
        // A null or empty humanMsg is left out of the text.
        if (!TextUtils.isEmpty(humanMsg)) {
            sb.append(", humanMsg='").append(humanMsg).append('\'');
        }
        sb.append('}');
        return sb.toString();
    }

    public void onSendMonitor() {
        Monitor.logGroup27("epError", String.valueOf(getErrorCode()), getMessage());
    }
}
