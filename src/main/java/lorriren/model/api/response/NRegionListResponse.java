/*
 * Response wrapper whose data is an array of NRegion entries.
 */
package lorriren.model.api.response;

public class NRegionListResponse extends NResponse {
    public NRegion[] data;
}
