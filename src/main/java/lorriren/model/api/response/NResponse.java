package lorriren.model.api.response;

/**
 * Envelope of every API answer: a code of 0 is success, message says why not.
 */
public class NResponse {
    public int code;
    public String message;
}
