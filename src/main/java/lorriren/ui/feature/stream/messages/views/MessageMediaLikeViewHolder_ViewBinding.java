/*
 * Looks up the avatar, name and image views by id in the source view and assigns them to the
 * holder's fields, failing when one is missing or of the wrong type. unbind sets the three fields
 * and the stored target to null, and calling it a second time throws IllegalStateException.
 */
package lorriren.ui.feature.stream.messages.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class MessageMediaLikeViewHolder_ViewBinding<T extends MessageMediaLikeViewHolder> implements Unbinder {
  protected T target;

  public MessageMediaLikeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.name = null;
    target.image = null;

    this.target = null;
  }
}
