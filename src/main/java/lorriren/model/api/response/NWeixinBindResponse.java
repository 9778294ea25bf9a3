/*
 * Response wrapper whose data field is the single boolean result of the bind call.
 */
package lorriren.model.api.response;

public final class NWeixinBindResponse extends NResponse {
    public boolean data;
}
