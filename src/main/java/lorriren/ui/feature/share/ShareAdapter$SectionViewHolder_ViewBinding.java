/*
 * Wires the sectionView field of a ShareAdapter.SectionViewHolder to the section_title view and
 * clears it on unbind. The constructor fails if that view is missing or is not a TextView. unbind
 * may run once only: a second call finds target null and throws.
 */
package lorriren.ui.feature.share;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class ShareAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  private ShareAdapter.SectionViewHolder target;

  public ShareAdapter$SectionViewHolder_ViewBinding(ShareAdapter.SectionViewHolder target,
      View source) {
    this.target = target;

    target.sectionView = Utils.findRequiredViewAsType(source, R.id.section_title, "field 'sectionView'", TextView.class);
  }

  @Override
  public void unbind() {
    // If PatchProxy reports a replacement for this method through changeQuickRedirect, that
    // replacement runs and the local body is skipped.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14890, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14890, new Class[0], Void.TYPE);
      return;
    }
    ShareAdapter.SectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sectionView = null;
  }
}
