/*
 * Fills the three bound view fields of StreamVHDelegate.StreamHeaderViewHolder from its item view
 * and clears them again. A missing or wrongly typed view fails in the constructor. Because unbind
 * nulls the stored target, calling it twice throws IllegalStateException.
 */
package lorriren.ui.feature.stream;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.notify.InlineCard;

public class StreamVHDelegate$StreamHeaderViewHolder_ViewBinding<T extends StreamVHDelegate.StreamHeaderViewHolder> implements Unbinder {
  protected T target;

  public StreamVHDelegate$StreamHeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.localStateLayout = Utils.findRequiredView(source, R.id.local_state_layout, "field 'localStateLayout'");
    target.localStateTextView = Utils.findRequiredViewAsType(source, R.id.state_content, "field 'localStateTextView'", TextView.class);
    target.inlineCard = Utils.findRequiredViewAsType(source, R.id.inline_card, "field 'inlineCard'", InlineCard.class);
  }

  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.localStateLayout = null;
    target.localStateTextView = null;
    target.inlineCard = null;

    this.target = null;
  }
}
