/*
 * Plain holder for a name, an integer gender and a birthday string.
 */
package lorriren.model.api.response;

public class NBabyInfo {

  public String name;
  public int gender;
  public String birthday;
}
