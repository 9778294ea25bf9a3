package app.error;

/** An error read back from storage: the code and the human message that were stored with it. */
public class MonitorException extends EpException {
    public MonitorException(int code, String humanMsg) {
        super(false, 0, code, humanMsg);
        this.humanMsg = humanMsg;
    }
}
