/*
 * Explore entry with an icon, a title, a URL, a switcher flag and a red-dot flag.
 */
package lorriren.model.api.response;

public class NExplore {

  public String icon;
  public String title;
  public String url;
  public boolean switcher;
  public boolean showRedDot;
}
