/*
 * Connects a PendingStreamViewHolder to the views of its card. The constructor looks up each
 * required view in source by id and stores it in the holder's fields; a missing view makes the
 * lookup fail with an error that names the field. unbind later nulls those fields and drops the
 * holder, and it works only once, since a second call throws.
 */
package lorriren.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.feature.stream.GroupHeaderView;

public class CardStackView$PendingStreamViewHolder_ViewBinding<T extends CardStackView.PendingStreamViewHolder> implements Unbinder {
  protected T target;

  public CardStackView$PendingStreamViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", GroupHeaderView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textUpdate = Utils.findRequiredViewAsType(source, R.id.text_update, "field 'textUpdate'", TextView.class);
    target.buttonConfirm = Utils.findRequiredView(source, R.id.btn_confirm, "field 'buttonConfirm'");
    target.buttonCancel = Utils.findRequiredView(source, R.id.btn_cancel, "field 'buttonCancel'");
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.textTitle = null;
    target.textUpdate = null;
    target.buttonConfirm = null;
    target.buttonCancel = null;

    this.target = null;
  }
}
