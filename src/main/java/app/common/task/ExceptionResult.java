/*
 * Carries the failure reason that a task sends to its handler.
 */
package app.common.task;

/**
 * A task's failure: an error code, or the exception that caused it.
 */
public class ExceptionResult extends BaseResult {

    public static final int UNKNOWN_ERROR = -1;

    private final int errorCode;
    private final Exception exception;

    public ExceptionResult(int errorCode) {
        this.errorCode = errorCode;
        this.exception = null;
    }

    public ExceptionResult(Exception exception) {
        // An exception result always has the code UNKNOWN_ERROR, so a non-null getException is
        // what tells the two kinds apart.
        this.errorCode = UNKNOWN_ERROR;
        this.exception = exception;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Exception getException() {
        return exception;
    }

    public String getMsg() {
        // For example, new ExceptionResult(404) gives "error code 404". With an exception, its
        // message is used, which may be null.
        return exception != null ? exception.getMessage() : "error code " + errorCode;
    }

    @Override
    public String toString() {
        return "ExceptionResult{errorCode=" + errorCode + ", msg=" + getMsg() + "}";
    }
}
