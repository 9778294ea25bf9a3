/*
 * Response whose data field holds a single NCardDetail value.
 */
package lorriren.model.api.response;

public class NCardDetailResponse extends NResponse {

  public NCardDetail data;
}
