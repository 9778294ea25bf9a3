/*
 * Wraps one NStream as the data of an NResponse; toStream converts it.
 */
package lorriren.model.api.response;

public final class NStreamResponse extends NResponse {
    public NStream data;
}
