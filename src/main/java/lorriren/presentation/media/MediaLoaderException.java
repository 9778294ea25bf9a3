/*
 * Unchecked exception that carries a numeric error code and a text message, both held in public
 * fields.
 */
package lorriren.presentation.media;

public class MediaLoaderException extends RuntimeException {
    public final int errorCode;
    public String message;

    public MediaLoaderException(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
