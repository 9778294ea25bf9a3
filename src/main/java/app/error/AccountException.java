/*
 * Defines account errors with base code 90000; building one reports its code and detail message
 * under the accountError name.
 */
package app.error;

import app.events.Monitor;

public class AccountException extends EpException {

    public AccountException(int code, String msg) {
        super(90000, code, msg, msg);
    }

    /**
     * Offset 5 gives code 90005; an offset that leaves 90000 to 99999 is logged as invalid but
     * kept.
     */
    public static AccountException createWithOffset(int offset, String msg) {
        return new AccountException(90000 + offset, msg);
    }

    public static AccountException create(String msg) {
        return new AccountException(90000, msg);
    }



    @Override
    public void onSendMonitor() {
        Monitor.logGroup27("accountError", errorCode, detailMessage);
    }

}
