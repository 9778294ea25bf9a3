package lorriren;

import lorriren.ui.data.ValidateResult;

/** The outcome of checking what the user typed (a mobile number, a code, a password) before it is sent. */
public class ConfirmResult {
    public boolean valid;
    public boolean success;
    public int errorCode;
    /** Why the input was refused; shown to the user. */
    public String message;

    /** The outcome of a check of {@link lorriren.ui.stage.Validation}. */
    public static ConfirmResult of(ValidateResult checked) {
        ConfirmResult result = new ConfirmResult();
        result.success = result.valid = checked.ok;
        result.errorCode = checked.errorCode;
        result.message = checked.errMsg;
        return result;
    }
}
