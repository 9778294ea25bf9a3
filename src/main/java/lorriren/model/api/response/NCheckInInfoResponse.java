/*
 * Response whose data field holds a single NCheckInInfo value.
 */
package lorriren.model.api.response;

public class NCheckInInfoResponse extends NResponse {

  public NCheckInInfo data;
}
