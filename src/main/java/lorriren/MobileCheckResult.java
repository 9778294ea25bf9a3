package lorriren;

/** Whether a phone number typed for binding can be sent, and if not, the message that says why. */
public class MobileCheckResult {
    public final boolean valid;
    public final String errorMessage;

    public MobileCheckResult(boolean valid, String errorMessage) {
        this.valid = valid;
        this.errorMessage = errorMessage;
    }
}
