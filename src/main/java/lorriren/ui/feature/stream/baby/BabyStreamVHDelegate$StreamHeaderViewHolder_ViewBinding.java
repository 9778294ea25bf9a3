/*
 * Connects the five view fields of BabyStreamVHDelegate.StreamHeaderViewHolder to the stream
 * header layout and releases them again. The constructor resolves each id under source and casts
 * the text views and the InlineCard to their types. unbind nulls the same fields after clearing
 * target, so calling unbind twice throws IllegalStateException.
 */
package lorriren.ui.feature.stream.baby;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.notify.InlineCard;

public final class BabyStreamVHDelegate$StreamHeaderViewHolder_ViewBinding implements Unbinder {
  private BabyStreamVHDelegate.StreamHeaderViewHolder target;

  public BabyStreamVHDelegate$StreamHeaderViewHolder_ViewBinding(BabyStreamVHDelegate.StreamHeaderViewHolder target,
      View source) {
    this.target = target;

    // localStateLayout and babyAgeLayout are only shown or hidden, so they stay untyped Views.
    target.localStateLayout = Utils.findRequiredView(source, R.id.local_state_layout, "field 'localStateLayout'");
    target.localStateTextView = Utils.findRequiredViewAsType(source, R.id.state_content, "field 'localStateTextView'", TextView.class);
    target.inlineCard = Utils.findRequiredViewAsType(source, R.id.inline_card, "field 'inlineCard'", InlineCard.class);
    target.babyAgeLayout = Utils.findRequiredView(source, R.id.baby_age_layout, "field 'babyAgeLayout'");
    target.babyAgeView = Utils.findRequiredViewAsType(source, R.id.baby_age, "field 'babyAgeView'", TextView.class);
  }

  @Override
  public void unbind() {
    BabyStreamVHDelegate.StreamHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.localStateLayout = null;
    target.localStateTextView = null;
    target.inlineCard = null;
    target.babyAgeLayout = null;
    target.babyAgeView = null;
  }
}
