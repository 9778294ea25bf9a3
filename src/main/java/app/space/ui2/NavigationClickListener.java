/*
 * Forwards every click to the host's handleBack, ignoring both the clicked view and the returned
 * boolean.
 */
package app.space.ui2;

import android.view.View;

public final class NavigationClickListener implements
    android.view.View.OnClickListener {

  private final PageHost parent;

  @Override
  public final void onClick(View view) {
    parent.handleBack();
  }

  public NavigationClickListener(PageHost parent) {
    this.parent = parent;
  }
}
