/*
 * Response whose data field holds a single NCheckInStatus value.
 */
package lorriren.model.api.response;

public class NCheckInStatusResponse extends NResponse {

  public NCheckInStatus data;
}
