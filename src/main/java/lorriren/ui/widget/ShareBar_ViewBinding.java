/*
 * Connects a ShareBar to its child views. The constructor finds the inner button row, the
 * promotion text and its divider by id, failing on a missing view. unbind nulls these fields and
 * drops the bar, and a second unbind call throws because the target is already cleared.
 */
package lorriren.ui.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class ShareBar_ViewBinding<T extends ShareBar> implements Unbinder {
  protected T target;

  public ShareBar_ViewBinding(T target, View source) {
    this.target = target;

    target.innerLayout = Utils.findRequiredViewAsType(source, R.id.inner_share_layout, "field 'innerLayout'", LinearLayout.class);
    target.promotionText = Utils.findRequiredViewAsType(source, R.id.promotion_bar, "field 'promotionText'", TextView.class);
    target.promotionDivider = Utils.findRequiredView(source, R.id.promotion_bar_divider, "field 'promotionDivider'");
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.innerLayout = null;
    target.promotionText = null;
    target.promotionDivider = null;

    this.target = null;
  }
}
