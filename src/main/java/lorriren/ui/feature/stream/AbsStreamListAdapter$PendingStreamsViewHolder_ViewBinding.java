/*
 * Wires the pending-streams row holder to its layout: the constructor looks up the container and
 * the card stack by id and stores them on the holder. unbind nulls both fields and drops the
 * holder, so a second unbind throws.
 */
package lorriren.ui.feature.stream;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.CardStackView;

public class AbsStreamListAdapter$PendingStreamsViewHolder_ViewBinding<T extends AbsStreamListAdapter.PendingStreamsViewHolder> implements Unbinder {
  protected T target;

  public AbsStreamListAdapter$PendingStreamsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.pendingContainer = Utils.findRequiredView(source, R.id.pending_container, "field 'pendingContainer'");
    target.stackView = Utils.findRequiredViewAsType(source, R.id.card_stack, "field 'stackView'", CardStackView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pendingContainer = null;
    target.stackView = null;

    this.target = null;
  }
}
