/*
 * Binds the init image and text views of a GuestInitScreen by id, failing if either is missing or
 * has the wrong type. unbind() nulls both fields and rejects a second call.
 */
package lorriren.ui.feature.init;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class GuestInitScreen_ViewBinding implements Unbinder {
  private GuestInitScreen target;

  public GuestInitScreen_ViewBinding(GuestInitScreen target, View source) {
    this.target = target;

    target.ivInit = Utils.findRequiredViewAsType(source, R.id.iv_init, "field 'ivInit'", ImageView.class);
    target.tvInit = Utils.findRequiredViewAsType(source, R.id.tv_init, "field 'tvInit'", TextView.class);
  }

  @Override
  public void unbind() {
    GuestInitScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivInit = null;
    target.tvInit = null;
  }
}
