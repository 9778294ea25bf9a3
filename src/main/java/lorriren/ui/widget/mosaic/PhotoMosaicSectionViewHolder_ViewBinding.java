/*
 * Binding for PhotoMosaicSectionViewHolder that builds on the parent holder's binding: the parent
 * constructor binds the inherited fields first, then the four fields declared here are looked up
 * by id as required views. unbind clears these four fields and then calls super.unbind, so both
 * levels end up null, and a second call throws.
 */
package lorriren.ui.widget.mosaic;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.presentation.R;

public class PhotoMosaicSectionViewHolder_ViewBinding extends MosaicSectionViewHolder_ViewBinding<PhotoMosaicSectionViewHolder> {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Set to null on unbind; a null value here marks this level as already cleared.
   */
  private PhotoMosaicSectionViewHolder target;

  public PhotoMosaicSectionViewHolder_ViewBinding(PhotoMosaicSectionViewHolder target, View source) {
    super(target, source);
    this.target = target;

    target.flNewSuggestion = Utils.findRequiredViewAsType(source, R.id.fl_new_suggestion, "field 'flNewSuggestion'", FrameLayout.class);
    target.tvSugguestion = Utils.findRequiredViewAsType(source, R.id.tv_suggestion, "field 'tvSugguestion'", TextView.class);
    target.tvOpenBackup = Utils.findRequiredViewAsType(source, R.id.tv_open_backup, "field 'tvOpenBackup'", TextView.class);
    target.flOther = Utils.findRequiredViewAsType(source, R.id.fl_other, "field 'flOther'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // When PatchProxy reports a redirect, accessDispatch handles the call, and neither this
    // level's clearing nor super.unbind runs here.
    if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16441, new Class[0], Void.TYPE)) {
      PhotoMosaicSectionViewHolder target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.flNewSuggestion = null;
      target.tvSugguestion = null;
      target.tvOpenBackup = null;
      target.flOther = null;

      // Runs after this level's fields are cleared, so that the parent binding clears the
      // inherited fields.
      super.unbind();
    } else {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16441, new Class[0], Void.TYPE);
    }
  }
}
