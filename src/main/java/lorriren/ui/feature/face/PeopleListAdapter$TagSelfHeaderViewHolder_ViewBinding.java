/*
 * Assigns the tag-self header holder's InlineCard from its inflated layout and clears it on
 * unbind. The target field is set to null on the first unbind, so a second call throws.
 */
package lorriren.ui.feature.face;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.notify.InlineCard;

public class PeopleListAdapter$TagSelfHeaderViewHolder_ViewBinding implements Unbinder {
  private PeopleListAdapter.TagSelfHeaderViewHolder target;

  public PeopleListAdapter$TagSelfHeaderViewHolder_ViewBinding(PeopleListAdapter.TagSelfHeaderViewHolder target,
      View source) {
    this.target = target;

    // The lookup casts to InlineCard, so the layout's inline_card view must be that type.
    target.inlineCard = Utils.findRequiredViewAsType(source, R.id.inline_card, "field 'inlineCard'", InlineCard.class);
  }

  @Override
  public void unbind() {
    PeopleListAdapter.TagSelfHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inlineCard = null;
  }
}
