/*
 * Fills AbsPreviewScreen's viewPager from a source view by id and sets it back to null on unbind.
 */
package lorriren.ui.feature.preview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class AbsPreviewScreen_ViewBinding implements Unbinder {
  private AbsPreviewScreen target;

  public AbsPreviewScreen_ViewBinding(AbsPreviewScreen target, View source) {
    this.target = target;

    // The lookup fails when R.id.viewpager is missing or is not a PhotoViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'",
        PhotoViewPager.class);
  }

  @Override
  public void unbind() {
    AbsPreviewScreen target = this.target;
    // Calling unbind again throws, because target was already cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.viewPager = null;
  }
}
