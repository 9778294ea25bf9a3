/*
 * Connects a UserViewHolder to the four views of its row layout and later detaches them. The
 * constructor looks up avatar, name, extra and inviteBtn under source by id and checks each
 * against its expected widget type; unbind then clears those same fields and its own target.
 */
package lorriren.ui.feature.stream;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

/**
 * Provides direct reference to each of the {@link View Views} within a view hierarchy.
 *
 * @param <T> The view type to bind.
 */
public class StreamInviteContactAdapter$UserViewHolder_ViewBinding<T extends StreamInviteContactAdapter.UserViewHolder>
    implements Unbinder {
  protected T target;

  /**
   * If any of the four ids is missing under source, the lookup fails right here with an exception
   * that names the field.
   */
  public StreamInviteContactAdapter$UserViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.extra = Utils.findRequiredViewAsType(source, R.id.extra, "field 'extra'", TextView.class);
    target.inviteBtn = Utils.findRequiredViewAsType(source, R.id.invite, "field 'inviteBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second call finds target already null and throws, so each binding can be released only
    // once.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.name = null;
    target.extra = null;
    target.inviteBtn = null;

    this.target = null;
  }
}
