/*
 * Fills EnhancePlugin's bound view fields from its inflated layout and clears them on unbind. The
 * constructor resolves each id under the source view; a missing view, or one of the wrong class,
 * raises an exception that names the field. unbind sets the fields and its own target to null, so
 * a second call throws. A patch hook can replace unbind's body at run time.
 */
package lorriren.xeditor.plugins;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.xeditor.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class EnhancePlugin_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect patchRedirect;
  /**
   * Plugin being bound; set to null by unbind to mark the binding as released.
   */
  private EnhancePlugin target;

  public EnhancePlugin_ViewBinding(EnhancePlugin target, View source) {
    this.target = target;

    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirmBtn'", TextView.class);
    // Only checked as an ImageView here, while EnhancePlugin.initTitle later casts it to
    // EditorImageView.
    target.enhanceView = Utils.findRequiredViewAsType(source, R.id.editor_enhance_preview, "field 'enhanceView'", ImageView.class);
    target.enhanceTitle = Utils.findRequiredViewAsType(source, R.id.editor_plugin_title, "field 'enhanceTitle'", TextView.class);
    // Fetched as a plain View, so any view class works for that id.
    target.contrastLayout = Utils.findRequiredView(source, R.id.enhance_contrast_layout, "field 'contrastLayout'");
    target.contrastBtn = Utils.findRequiredViewAsType(source, R.id.enhance_contrast_btn, "field 'contrastBtn'", TextView.class);
    target.resetBtn = Utils.findRequiredViewAsType(source, R.id.editor_plugin_reset, "field 'resetBtn'", TextView.class);
    target.subCategoryItems = Utils.findRequiredViewAsType(source, R.id.ll_sub_category_items, "field 'subCategoryItems'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    // A matching patch runs instead of the body, leaving the fields untouched.
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18564, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18564, new Class[0], void.class);
    } else {
      EnhancePlugin target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The target is cleared before the fields, so unbind succeeds only once per binding.
      this.target = null;

      target.cancelBtn = null;
      target.confirmBtn = null;
      target.enhanceView = null;
      target.enhanceTitle = null;
      target.contrastLayout = null;
      target.contrastBtn = null;
      target.resetBtn = null;
      target.subCategoryItems = null;
    }
  }
}
