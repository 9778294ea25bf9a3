/*
 * Response wrapper whose data field carries one NWeixinProfileToken.
 */
package lorriren.model.api.response;

public final class NWeixinProfileTokenResponse extends NResponse {
    public NWeixinProfileToken data;
}
