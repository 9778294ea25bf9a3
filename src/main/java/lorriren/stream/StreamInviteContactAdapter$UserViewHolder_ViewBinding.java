/*
 * Fills a UserViewHolder's avatar, name, extra and invite fields with views found by id under
 * source. On unbind it drops those references, so the holder no longer points at the views.
 */
package lorriren.stream;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StreamInviteContactAdapter$UserViewHolder_ViewBinding implements Unbinder {
  private StreamInviteContactAdapter.UserViewHolder target;

  public StreamInviteContactAdapter$UserViewHolder_ViewBinding(
      StreamInviteContactAdapter.UserViewHolder target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.extra = Utils.findRequiredViewAsType(source, R.id.extra, "field 'extra'", TextView.class);
    // Unlike the contact row, the invite view here must be a TextView, to match the field type in
    // UserViewHolder.
    target.inviteBtn = Utils.findRequiredViewAsType(source, R.id.invite, "field 'inviteBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    StreamInviteContactAdapter.UserViewHolder target = this.target;
    // Only one unbind is allowed: target is set to null just below, so a second call reaches this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.extra = null;
    target.inviteBtn = null;
  }
}
