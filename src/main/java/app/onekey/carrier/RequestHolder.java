/*
 * Pairs a result callback with a fixed data value; only the callback can be reassigned.
 */
package app.onekey.carrier;

import app.onekey.result.ResultCallback;

public class RequestHolder<T> {

    public final T data;
    public ResultCallback request;

    public RequestHolder(ResultCallback request, T data) {
        this.request = request;
        this.data = data;

    }

}
