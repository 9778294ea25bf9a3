/*
 * Connects a ContactViewHolder to its row views: the constructor finds the name, extra and invite
 * views under source and stores them in the holder's fields, and unbind clears those fields again.
 */
package lorriren.stream;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StreamInviteContactAdapter$ContactViewHolder_ViewBinding implements Unbinder {
  private StreamInviteContactAdapter.ContactViewHolder target;

  public StreamInviteContactAdapter$ContactViewHolder_ViewBinding(
      StreamInviteContactAdapter.ContactViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing under source, and the quoted field text names the
    // field in that failure.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.extra = Utils.findRequiredViewAsType(source, R.id.extra, "field 'extra'", TextView.class);
    target.inviteBtn = Utils.findRequiredView(source, R.id.invite, "field 'inviteBtn'");
  }

  @Override
  public void unbind() {
    StreamInviteContactAdapter.ContactViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.extra = null;
    target.inviteBtn = null;
  }
}
