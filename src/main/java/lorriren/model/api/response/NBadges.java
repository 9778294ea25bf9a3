/*
 * Response whose data field holds an array of NStreamBadge values.
 */
package lorriren.model.api.response;

public class NBadges extends NResponse {

  public NStreamBadge[] data;
}
