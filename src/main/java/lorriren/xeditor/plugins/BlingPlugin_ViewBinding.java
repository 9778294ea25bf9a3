/*
 * Binds the view fields of a BlingPlugin to views found by id inside a given source view, and
 * clears them again on unbind. The constructor does every lookup at once. unbind drops the
 * reference to the plugin and sets each bound field back to null, so each binding must be unbound
 * at most once.
 */
package lorriren.xeditor.plugins;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.xeditor.R;
import lorriren.xeditor.view.PagerSlidingTabStrip;

public class BlingPlugin_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect patchRedirect;
  private BlingPlugin target;

  /**
   * Each lookup goes through ButterKnife's required-view helpers, which throw an exception naming
   * the quoted field when the id is missing from source. The typed variants also cast the view to
   * the given class, while contrastLayout and blingAnim are kept as plain Views.
   */
  public BlingPlugin_ViewBinding(BlingPlugin target, View source) {
    this.target = target;

    target.blingView = Utils.findRequiredViewAsType(source, R.id.editor_preview, "field 'blingView'", ImageView.class);
    target.blingBar = Utils.findRequiredViewAsType(source, R.id.details, "field 'blingBar'", RecyclerView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirmBtn'", TextView.class);
    target.blingTitle = Utils.findRequiredViewAsType(source, R.id.editor_plugin_title, "field 'blingTitle'", TextView.class);
    target.contrastLayout = Utils.findRequiredView(source, R.id.contrast_layout, "field 'contrastLayout'");
    target.contrastBtn = Utils.findRequiredViewAsType(source, R.id.contrast_btn, "field 'contrastBtn'", TextView.class);
    target.categoryLayout = Utils.findRequiredViewAsType(source, R.id.category_layout, "field 'categoryLayout'", PagerSlidingTabStrip.class);
    target.detailBar = Utils.findRequiredViewAsType(source, R.id.modify_detail_bar, "field 'detailBar'", LinearLayout.class);
    target.blingAnim = Utils.findRequiredView(source, R.id.bling_anim, "field 'blingAnim'");
    target.blingAnimDes = Utils.findRequiredViewAsType(source, R.id.bling_anim_des, "field 'blingAnimDes'", TextView.class);
  }

  /**
   * When PatchProxy reports a redirect for this method, the call is dispatched through it and the
   * clearing below is skipped.
   */
  @Override
  public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18514, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18514, new Class[0], void.class);
      return;
    }
    BlingPlugin target = this.target;
    // The target reference doubles as the bound flag. It is nulled before the fields, so a second
    // unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blingView = null;
    target.blingBar = null;
    target.cancelBtn = null;
    target.confirmBtn = null;
    target.blingTitle = null;
    target.contrastLayout = null;
    target.contrastBtn = null;
    target.categoryLayout = null;
    target.detailBar = null;
    target.blingAnim = null;
    target.blingAnimDes = null;
  }
}
