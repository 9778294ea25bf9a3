/*
 * Finds the avatar, name, container, save button and single image views by id in the source view
 * and sets them on the holder. It fails if any view is absent or of another type, and the
 * container must be a SquareGridLayout. unbind nulls all five fields and the stored target, and a
 * repeated unbind throws IllegalStateException.
 */
package lorriren.ui.feature.stream.messages.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.SquareGridLayout;

public class MessageMediaPostViewHolder_ViewBinding<T extends MessageMediaPostViewHolder> implements Unbinder {
  protected T target;

  public MessageMediaPostViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", SquareGridLayout.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save_btn, "field 'save'", TextView.class);
    target.singleImage = Utils.findRequiredViewAsType(source, R.id.single_image, "field 'singleImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.name = null;
    target.container = null;
    target.save = null;
    target.singleImage = null;

    this.target = null;
  }
}
