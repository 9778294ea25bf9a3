/*
 * Binds the three views of one invite-contact row into a ContactViewHolder and clears them again.
 * The constructor looks up each view by id in the row's root view and fails at once if one is
 * missing or has the wrong type; unbind() sets the same fields back to null.
 */
package lorriren.ui.feature.contact;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class InviteContactAdapter$ContactViewHolder_ViewBinding implements Unbinder {
  private InviteContactAdapter.ContactViewHolder target;

  public InviteContactAdapter$ContactViewHolder_ViewBinding(
      InviteContactAdapter.ContactViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.extra = Utils.findRequiredViewAsType(source, R.id.extra, "field 'extra'", TextView.class);
    target.inviteBtn = Utils.findRequiredView(source, R.id.invite, "field 'inviteBtn'");
  }

  @Override
  public void unbind() {
    InviteContactAdapter.ContactViewHolder target = this.target;
    // A second unbind() throws, because the first call already set the target reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.extra = null;
    target.inviteBtn = null;
  }
}
