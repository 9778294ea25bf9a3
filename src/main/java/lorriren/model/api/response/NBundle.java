/*
 * Bundle record with an id, a tiny URL, mobiles, media ids and an integer type.
 */
package lorriren.model.api.response;

public final class NBundle {

  public long bundleId;
  public String tinyUrl;
  public String[] mobiles;
  public long[] mediaIds;
  public int bundleType;
}
