/*
 * Response wrapper whose data is an array of NVipType entries.
 */
package lorriren.model.api.response;

public class NPricesResponse extends NResponse {
    public NVipType[] data;
}
