/*
 * Response whose data field holds a single NCV value.
 */
package lorriren.model.api.response;

public final class NCVResponse extends NResponse {

  public NCV data;
}
