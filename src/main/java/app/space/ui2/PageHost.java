/*
 * Contract for a page container: back handling, page view lookup by id, and toolbar placement.
 */
package app.space.ui2;

import android.view.View;

public interface PageHost {
  boolean handleBack();

  View getPageView(int pageId, boolean inflate);

  View getDefaultPageView(int pageId);

  ToolbarPosition getToolbarPosition();

  boolean isToolbarEnabled();
}
