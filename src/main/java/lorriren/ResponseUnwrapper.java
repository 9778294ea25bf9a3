package lorriren;

import lorriren.model.api.response.NResponse;
import lorriren.model.error.EPServerError;

/** Takes the payload out of an API answer: an answer whose code is not 0 becomes the server's error. */
public final class ResponseUnwrapper {
    private ResponseUnwrapper() {
    }

    public static <T extends NResponse> T unwrap(T response) {
        if (response == null) {
            throw new EPServerError(-1, 200, "empty response", null, null);
        }
        if (response.code != 0) {
            throw new EPServerError(response.code, 200, response.message, null, null);
        }
        return response;
    }

    public static <T extends NResponse> T execute(T response) {
        return unwrap(response);
    }
}
