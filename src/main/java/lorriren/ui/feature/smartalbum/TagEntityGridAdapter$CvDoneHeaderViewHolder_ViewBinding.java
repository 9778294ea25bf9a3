/*
 * Fills the completion header holder's InlineCard field from the row view at construction and
 * nulls it in unbind. A second unbind throws because the target is already cleared.
 */
package lorriren.ui.feature.smartalbum;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.notify.InlineCard;

public class TagEntityGridAdapter$CvDoneHeaderViewHolder_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect patchRedirect;
  private TagEntityGridAdapter.CvDoneHeaderViewHolder target;

  public TagEntityGridAdapter$CvDoneHeaderViewHolder_ViewBinding(TagEntityGridAdapter.CvDoneHeaderViewHolder target, View source) {
    this.target = target;

    // Throws rather than leaving the field null when the id is missing or the view is not an
    // InlineCard.
    target.inlineCard = Utils.findRequiredViewAsType(source, R.id.inline_card, "field 'inlineCard'", InlineCard.class);
  }

  @Override
  public void unbind() {
    // A redirect accepted by PatchProxy replaces the body below.
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15110, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15110, new Class[0], Void.TYPE);
      return;
    }
    TagEntityGridAdapter.CvDoneHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inlineCard = null;
  }
}
