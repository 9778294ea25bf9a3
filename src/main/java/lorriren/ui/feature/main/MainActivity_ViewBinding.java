/*
 * Binds MainActivity's pager, tab layout and tab divider views from a source view by resource id,
 * failing if any is missing. unbind clears those fields and the target reference; calling it a
 * second time throws.
 */
package lorriren.ui.feature.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.AppTabLayout;
import lorriren.ui.widget.LockViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", LockViewPager.class);
    target.appTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'appTabLayout'", AppTabLayout.class);
    // The divider is looked up as a plain View, so no type check or cast is applied.
    target.appTabLayoutDividerView = Utils.findRequiredView(source, R.id.tab_layout_divider, "field 'appTabLayoutDividerView'");
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // The target is set to null before the fields are cleared, so any later unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.appTabLayout = null;
    target.appTabLayoutDividerView = null;
  }
}
