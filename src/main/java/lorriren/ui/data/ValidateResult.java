/*
 * Validation outcome: ok() returns one shared success instance with code 0 and no message, while
 * error() makes a new failed result with the given code and message.
 */
package lorriren.ui.data;

public final class ValidateResult
{
    private static final ValidateResult OK = new ValidateResult(true, 0, null);

    public final boolean ok;
    public final int errorCode;
    public final String errMsg;

    public static ValidateResult ok()
    {
        return OK;
    }

    /**
     * Nothing prevents an errorCode of 0 here, so test ok rather than the code.
     */
    public static ValidateResult error(int errorCode, String errMsg)
    {
        return new ValidateResult(false, errorCode, errMsg);
    }

    private ValidateResult(boolean ok, int errorCode, String errMsg)
    {
        this.ok = ok;
        this.errorCode = errorCode;
        this.errMsg = errMsg;
    }
}
