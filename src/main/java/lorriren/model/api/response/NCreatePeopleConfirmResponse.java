/*
 * Response whose data field holds a single NCreatePeopleConfirm value.
 */
package lorriren.model.api.response;

public final class NCreatePeopleConfirmResponse extends NResponse {

  public NCreatePeopleConfirm data;
}
