/*
 * Finds the inline card view by id in the source view and stores it in the holder's field. unbind
 * clears that field and the stored target, and a second unbind throws IllegalStateException.
 */
package lorriren.ui.feature.stream.messages.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.notify.InlineCard;

public class MessageInviteHeaderViewHolder_ViewBinding<T extends MessageInviteHeaderViewHolder> implements Unbinder {
  protected T target;

  public MessageInviteHeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.inlineCard = Utils.findRequiredViewAsType(source, R.id.inline_card, "field 'inlineCard'", InlineCard.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inlineCard = null;

    this.target = null;
  }
}
