package app.error;

import cn.lorriren.network.entity.NResponse;

/**
 * An error the server answered with: the code is the server's own (or the HTTP status), so it is
 * not held to a base range, and the server's message is the text shown to the user.
 */
public class ApiException extends EpException {

    public ApiException(int code, String msg, String humanMsg) {
        super(false, 20000, code, msg);
        this.humanMsg = humanMsg;
    }

    public static ApiException fromResponse(NResponse response) {
        return fromResponse(null, response);
    }

    public static ApiException fromResponse(String url, NResponse response) {
        String detail = "server error code " + response.getCode() + ": " + response.getMessage();
        return new ApiException(response.getCode(), url == null ? detail : url + " " + detail, response.getMessage());
    }

    public static ApiException serverError(int code, String msg) {
        return new ApiException(code, msg, msg);
    }

    public static ApiException unauthorized(int code) {
        return new ApiException(code, "unauthorized!", "");
    }

    public static ApiException SERVER_4xx(int code, String url, String msg) {
        return new ApiException(code, "server 4xx: " + url + " " + msg, msg);
    }
}
