/*
 * Fills the people cell holder's view fields from its inflated layout, one id lookup per field.
 * unbind nulls the same fields again, and a repeated unbind throws because target has already been
 * cleared.
 */
package lorriren.ui.feature.face;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.CircleAvatarView;

public class PeopleListAdapter$PeopleViewHolder_ViewBinding implements Unbinder {
  private PeopleListAdapter.PeopleViewHolder target;

  public PeopleListAdapter$PeopleViewHolder_ViewBinding(PeopleListAdapter.PeopleViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleAvatarView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
    // This lookup has no type argument, so the selection marker can be any View subclass in the
    // layout.
    target.avastarSelected = Utils.findRequiredView(source, R.id.circle_selected, "field 'avastarSelected'");
  }

  @Override
  public void unbind() {
    PeopleListAdapter.PeopleViewHolder target = this.target;
    // The target reference is the guard: a second call finds null and throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.avatar = null;
    target.num = null;
    target.avastarSelected = null;
  }
}
