/*
 * Static PageHost helpers: the toolbar is always visible and positioned Y_BELOW_TB, and default
 * page views are fetched with inflation on.
 */
package app.space.ui2;

import android.view.View;

public final class ToolbarUtil {

  public static boolean isToolbarVisible(PageHost pageHost) {
    return true;
  }

  public static ToolbarPosition resolveToolbarPosition(PageHost pageHost) {
    return ToolbarPosition.Y_BELOW_TB;
  }

  public static View getPageViewFor(PageHost pageHost, int pageId) {
    return pageHost.getPageView(pageId, true);
  }
}
