/*
 * Group of NMedia items with a title, a duplicationId and the id of the best media.
 */
package lorriren.model.api.response;

public class NDuplicate {

  public String title;
  public String duplicationId;
  public long bestMedia;
  public NMedia[] mediaList;
}
