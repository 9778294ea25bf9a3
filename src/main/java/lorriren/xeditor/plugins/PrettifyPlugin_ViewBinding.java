/*
 * Binds eleven view fields of PrettifyPlugin from a root view and nulls them on unbind, following
 * the same pattern as the mosaic binding. Most lookups check the view against a class.
 * contrastLayout and filterAnim are fetched as plain View, so any view type satisfies them.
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

public class PrettifyPlugin_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect quickRedirect;
  private PrettifyPlugin target;

  public PrettifyPlugin_ViewBinding(PrettifyPlugin target, View source) {
    this.target = target;
    // prettifyView uses the editor_preview id, the same id MosaicPlugin looks up for its preview.
    // That view must exist under the root passed in, or the bind fails.
    target.prettifyView = Utils.findRequiredViewAsType(source, R.id.editor_preview, "field 'prettifyView'", ImageView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirmBtn'", TextView.class);
    target.prettifyTitle = Utils.findRequiredViewAsType(source, R.id.editor_plugin_title, "field 'prettifyTitle'", TextView.class);
    target.filterBar = Utils.findRequiredViewAsType(source, R.id.filter_bar, "field 'filterBar'", RecyclerView.class);
    // findRequiredView still fails on a missing id but performs no type cast.
    target.contrastLayout = Utils.findRequiredView(source, R.id.contrast_layout, "field 'contrastLayout'");
    target.contrastBtn = Utils.findRequiredViewAsType(source, R.id.contrast_btn, "field 'contrastBtn'", TextView.class);
    target.detailBar = Utils.findRequiredViewAsType(source, R.id.modify_detail_bar, "field 'detailBar'", LinearLayout.class);
    target.filterAnim = Utils.findRequiredView(source, R.id.filter_anim, "field 'filterAnim'");
    target.filterAnimDes = Utils.findRequiredViewAsType(source, R.id.filter_anim_des, "field 'filterAnimDes'", TextView.class);
    // The tab strip is a PagerSlidingTabStrip from this editor's own view package, so a layout
    // using another widget for this id fails at bind time.
    target.categoryLayout = Utils.findRequiredViewAsType(source, R.id.filter_category_layout, "field 'categoryLayout'", PagerSlidingTabStrip.class);
  }

  @Override
  public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 18673, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 18673, new Class[0], Void.TYPE);
      return;
    }
    PrettifyPlugin target = this.target;
    // A second unbind throws. The target is cleared first, then all eleven fields are nulled, so
    // the plugin keeps no view references after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prettifyView = null;
    target.cancelBtn = null;
    target.confirmBtn = null;
    target.prettifyTitle = null;
    target.filterBar = null;
    target.contrastLayout = null;
    target.contrastBtn = null;
    target.detailBar = null;
    target.filterAnim = null;
    target.filterAnimDes = null;
    target.categoryLayout = null;
  }
}
