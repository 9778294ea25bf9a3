/*
 * Connects a UserListLayout.ViewHolder to the views of one user row. The constructor looks up the
 * avatar, name and extra text views by id and fails if one is missing. unbind nulls them and drops
 * the holder, and calling it twice throws.
 */
package lorriren.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class UserListLayout$ViewHolder_ViewBinding<T extends UserListLayout.ViewHolder> implements Unbinder {
  protected T target;

  public UserListLayout$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.extraView = Utils.findRequiredViewAsType(source, R.id.extra, "field 'extraView'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatarView = null;
    target.nameView = null;
    target.extraView = null;

    this.target = null;
  }
}
