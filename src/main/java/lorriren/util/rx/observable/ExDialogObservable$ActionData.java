package lorriren.util.rx.observable;

/**
 * Holds an action code (cancel 0, new stream 1, join stream 2) with an untyped argument.
 */
public class ExDialogObservable$ActionData {
    public static final int ACTION_CANCEL = 0;
    public static final int ACTION_JOIN_STREAM = 2;
    public static final int ACTION_NEW_STREAM = 1;
    public int action;
    public Object arg;

    public ExDialogObservable$ActionData(int action, Object arg) {
        this.action = action;
        this.arg = arg;
    }
}
