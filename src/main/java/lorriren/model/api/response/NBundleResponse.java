/*
 * Response whose data field holds a single NBundle value.
 */
package lorriren.model.api.response;

public final class NBundleResponse extends NResponse {

  public NBundle data;
}
