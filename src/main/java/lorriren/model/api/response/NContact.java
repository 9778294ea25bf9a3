/*
 * Holds an NUser together with an inContact flag.
 */
package lorriren.model.api.response;

public final class NContact {

  public NUser user;
  public boolean inContact;
}
