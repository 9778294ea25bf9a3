/*
 * Finds the SquareGridLayout with the container id in the source view and stores it in the
 * holder's field. unbind clears that field and the target, and throws IllegalStateException if the
 * bindings were already cleared.
 */
package lorriren.ui.feature.stream.messages.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.SquareGridLayout;

public class MessageMediaSectionViewHolder_ViewBinding<T extends MessageMediaSectionViewHolder> implements Unbinder {
  protected T target;

  public MessageMediaSectionViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", SquareGridLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;

    this.target = null;
  }
}
