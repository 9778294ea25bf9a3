/*
 * Response whose data holds an NPeople value and a deletedPeopleId.
 */
package lorriren.model.api.response;

public class NChangePeopleResponse extends NResponse {

  public NChangePeople data;

  public static class NChangePeople {
    public NPeople people;
    public long deletedPeopleId;
  }
}
