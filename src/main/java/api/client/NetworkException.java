/*
 * Checked exception for network calls that carries an errorCode and a subCode; when it wraps a
 * cause, errorCode is -1.
 */
package api.client;

public class NetworkException extends Exception {
    public final int errorCode;
    public final int subCode;

    public NetworkException(int subCode, Throwable throwable) {
        super(throwable);
        this.errorCode = -1;
        this.subCode = subCode;
    }

    public NetworkException(int ec, int subCode, String message) {
        super(message);
        this.errorCode = ec;
        this.subCode = subCode;
    }

}
