/*
 * Fills the three view fields of a UserListLayout.ViewHolder by looking up their ids in a row
 * view, each of which must exist and have the expected type, and `unbind` sets them back to null.
 */
package lorriren.stream.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.stream.R;

public class UserListLayout$ViewHolder_ViewBinding implements Unbinder {
  private UserListLayout.ViewHolder target;

  public UserListLayout$ViewHolder_ViewBinding(UserListLayout.ViewHolder target, View source) {
    this.target = target;

    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.extraView = Utils.findRequiredViewAsType(source, R.id.extra, "field 'extraView'", TextView.class);
  }

  @Override
  public void unbind() {
    UserListLayout.ViewHolder target = this.target;
    // Unbinding works once: `target` is nulled just below, so a second call finds null and throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarView = null;
    target.nameView = null;
    target.extraView = null;
  }
}
