/*
 * Looks up the avatar, name, content and image views by id in the source view and stores them in
 * the holder's fields. findRequiredViewAsType fails if a view is missing or of another type.
 * unbind nulls all four fields and the target, and throws IllegalStateException if it is called
 * twice.
 */
package lorriren.ui.feature.stream.messages.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class MessageMediaCommentViewHolder_ViewBinding<T extends MessageMediaCommentViewHolder> implements Unbinder {
  protected T target;

  public MessageMediaCommentViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.content, "field 'comment'", TextView.class);
    target.mediaView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mediaView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.name = null;
    target.comment = null;
    target.mediaView = null;

    this.target = null;
  }
}
