package app.common.exception;

/**
 * A failure of the effect client that another try would not mend (the server's answer can't be
 * read, or no server is set).
 */
public class UnretryableException extends RuntimeException {
    public UnretryableException(String message, Throwable cause) {
        super(message, cause);
    }
}
