/*
 * ButterKnife binding for the help screen: the constructor looks up both required TextViews by id
 * and assigns them to the activity's fields, and unbind clears them. Clearing target means a
 * second unbind throws.
 */
package lorriren.ui.feature.clean;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class FreeSpaceHelpActivity_ViewBinding implements Unbinder {
  private FreeSpaceHelpActivity target;

  public FreeSpaceHelpActivity_ViewBinding(FreeSpaceHelpActivity target, View source) {
    this.target = target;

    target.helpBtn = Utils.findRequiredViewAsType(source, R.id.has_help, "field 'helpBtn'", TextView.class);
    target.noHelpBtn = Utils.findRequiredViewAsType(source, R.id.no_help, "field 'noHelpBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    FreeSpaceHelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.helpBtn = null;
    target.noHelpBtn = null;
  }
}
