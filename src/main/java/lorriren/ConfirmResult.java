package lorriren;

/** The outcome of checking what the user typed (a mobile number, a code, a password) before it is sent. */
public class ConfirmResult {
    public boolean valid;
    public boolean success;
    public int errorCode;
    /** Why the input was refused; shown to the user. */
    public String message;
}
