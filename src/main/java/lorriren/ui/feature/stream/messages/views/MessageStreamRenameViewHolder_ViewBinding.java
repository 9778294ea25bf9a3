/*
 * Binds the rename holder's textView to the source's R.id.text TextView, a required, type-checked
 * lookup that fails when the view is missing. unbind clears the field, then the target, making any
 * repeated unbind throw IllegalStateException.
 */
package lorriren.ui.feature.stream.messages.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class MessageStreamRenameViewHolder_ViewBinding<T extends MessageStreamRenameViewHolder> implements Unbinder {
  protected T target;

  public MessageStreamRenameViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textView = null;

    this.target = null;
  }
}
