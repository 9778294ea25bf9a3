/*
 * NResponse whose payload is a single long value.
 */
package lorriren.model.api.response;

public final class NNewMediaResponse extends NResponse {
    public long data;
}
