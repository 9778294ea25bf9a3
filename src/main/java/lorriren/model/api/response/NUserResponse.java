/*
 * Response wrapper whose data field carries a single NUser.
 */
package lorriren.model.api.response;

public final class NUserResponse extends NResponse {
    public NUser data;
}
