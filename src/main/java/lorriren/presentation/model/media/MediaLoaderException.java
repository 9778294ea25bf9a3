/*
 * Unchecked exception that carries an integer code next to its message; only the code is final.
 */
package lorriren.presentation.model.media;

public class MediaLoaderException extends RuntimeException {
    public final int code;
    public String message;

    public MediaLoaderException(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
