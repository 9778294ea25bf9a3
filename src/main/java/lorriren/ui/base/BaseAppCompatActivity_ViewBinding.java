/*
 * Binder that fills BaseAppCompatActivity's toolbar and contentView fields from a view hierarchy
 * and clears them on unbind; binding fails if either id is absent or has the wrong type.
 */
package lorriren.ui.base;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class BaseAppCompatActivity_ViewBinding implements Unbinder {
  private BaseAppCompatActivity target;

  public BaseAppCompatActivity_ViewBinding(BaseAppCompatActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.decor_content_view, "field 'contentView'", ViewGroup.class);
  }

  @Override public void unbind() {
    BaseAppCompatActivity target = this.target;
    // A second unbind is rejected rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.contentView = null;
  }
}
