/*
 * Collects the three footer action text views into the binder's buttons list in id order 0, 1, 2,
 * so a list index matches the action index used by bindActions. Unbind drops the list and the
 * target.
 */
package lorriren.ui.feature.feed;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public final class FeedAdapter$PrimaryActionsBinder_ViewBinding implements Unbinder {
  private FeedAdapter.PrimaryActionsBinder target;

  public FeedAdapter$PrimaryActionsBinder_ViewBinding(FeedAdapter.PrimaryActionsBinder target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the source, so the footer layout must hold all
    // three buttons.
    target.buttons = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.footer_action0, "field 'buttons'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.footer_action1, "field 'buttons'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.footer_action2, "field 'buttons'", TextView.class));
  }

  @Override
  public void unbind() {
    FeedAdapter.PrimaryActionsBinder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.buttons = null;

    this.target = null;
  }
}
