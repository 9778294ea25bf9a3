/*
 * Checked exception that carries an HTTP status code and a message, both held in public fields.
 */
package com.bytedance.framwork.core.monitor;

public class HttpResponseException extends Exception {
    public String message;
    public int statusCode;

    public HttpResponseException(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public int getStatusCode() {
        return this.statusCode;
    }
}
