/*
 * Fills a VipItemHolder's icon and title fields from views found in the given item view by
 * resource id, and clears both again on unbind. The stored target is nulled first, so any unbind
 * after the first one throws IllegalStateException.
 */
package lorriren.ui.feature.vip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class VIPScreen$VipItemHolder_ViewBinding implements Unbinder {
  private VIPScreen.VipItemHolder target;

  @UiThread
  public VIPScreen$VipItemHolder_ViewBinding(VIPScreen.VipItemHolder target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from source or the view is not of the requested
    // class. The quoted field name is included in that error.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    VIPScreen.VipItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.titleView = null;
  }
}
