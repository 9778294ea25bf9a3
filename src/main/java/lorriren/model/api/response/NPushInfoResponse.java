/*
 * Response wrapper whose data field carries one NPushInfo object.
 */
package lorriren.model.api.response;

public class NPushInfoResponse extends NResponse {
    public NPushInfo data;
}
