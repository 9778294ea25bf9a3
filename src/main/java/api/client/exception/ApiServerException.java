package api.client.exception;

import app.error.ApiException;

/**
 * The server failed with a 5xx status: the status is the code, and the address and the server's
 * text make the detail.
 */
public class ApiServerException extends ApiException {

    public ApiServerException(int code, String msg, String humanMsg) {
        super(code, msg, humanMsg);
    }

    public static ApiServerException SERVER_INTERNAL(int code, String url, String msg) {
        return new ApiServerException(code, "server 5xx: " + url + " " + msg, msg);
    }
}
