/*
 * Response envelope whose data field wraps one NPeopleAndClusterList payload.
 */
package lorriren.model.api.response;

public class NPeopleAndClusterListResponse extends NResponse {
    public NPeopleAndClusterList data;
}
