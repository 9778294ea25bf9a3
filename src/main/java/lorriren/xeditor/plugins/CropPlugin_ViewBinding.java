/*
 * Connects a CropPlugin to the views in its inflated layout, and later breaks that link. The
 * constructor finds each required view by resource id under the source view and stores it in the
 * plugin's package-visible fields. unbind clears those same fields and its own target reference,
 * so it can succeed only once per binding. A patch hook checked at the top of unbind can replace
 * its body at run time.
 */
package lorriren.xeditor.plugins;

import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.common.ui.widget.IconView;
import lorriren.xeditor.R;
import lorriren.xeditor.view.GestureCropImageView;
import lorriren.xeditor.view.widget.HorizontalProgressWheelView;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class CropPlugin_ViewBinding implements Unbinder {
  /**
   * Patch hook passed to PatchProxy; when no patch is installed, the original method body runs.
   */
  public static ChangeQuickRedirect patchRedirect;
  /**
   * Plugin whose fields this binding fills; it is set to null by unbind, which is how a second
   * unbind is detected.
   */
  private CropPlugin target;

  /**
   * Call this with the plugin's root view after inflation. Each lookup throws an exception quoting
   * the field description if the id is absent or the view is not of the requested class, so a
   * layout lacking any of these views fails here rather than at first use.
   */
  public CropPlugin_ViewBinding(CropPlugin target, View source) {
    this.target = target;

    target.gestureCropImageView = Utils.findRequiredViewAsType(source, R.id.gesture_crop_image_view, "field 'gestureCropImageView'", GestureCropImageView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirmBtn'", TextView.class);
    target.cropTitle = Utils.findRequiredViewAsType(source, R.id.editor_plugin_title, "field 'cropTitle'", TextView.class);
    target.detailBar = Utils.findRequiredViewAsType(source, R.id.modify_detail_bar, "field 'detailBar'", LinearLayout.class);
    // rotateBar is fetched as a plain View, so no class check is made for it.
    target.rotateBar = Utils.findRequiredView(source, R.id.rotate_bar, "field 'rotateBar'");
    target.rotateBtn = Utils.findRequiredViewAsType(source, R.id.rotate_btn, "field 'rotateBtn'", ImageView.class);
    target.resetBtn = Utils.findRequiredViewAsType(source, R.id.reset_btn, "field 'resetBtn'", TextView.class);
    target.horizontalProgressWheelView = Utils.findRequiredViewAsType(source, R.id.wheel_bar, "field 'horizontalProgressWheelView'", HorizontalProgressWheelView.class);
    target.ratioBtn = Utils.findRequiredViewAsType(source, R.id.ratio_btn, "field 'ratioBtn'", IconView.class);
    target.ratioBar = Utils.findRequiredViewAsType(source, R.id.ratio_bar, "field 'ratioBar'", LinearLayout.class);
    target.tvRatioFree = Utils.findRequiredViewAsType(source, R.id.tv_ratio_free, "field 'tvRatioFree'", TextView.class);
    // Unlike the other ratio labels, tvRatio11 is requested as AppCompatTextView, so the layout
    // must supply that class or a subclass for this id.
    target.tvRatio11 = Utils.findRequiredViewAsType(source, R.id.tv_ratio_11, "field 'tvRatio11'", AppCompatTextView.class);
    target.tvRatio34 = Utils.findRequiredViewAsType(source, R.id.tv_ratio_34, "field 'tvRatio34'", TextView.class);
    target.tvRatio43 = Utils.findRequiredViewAsType(source, R.id.tv_ratio_43, "field 'tvRatio43'", TextView.class);
    target.tvRatio916 = Utils.findRequiredViewAsType(source, R.id.tv_ratio_916, "field 'tvRatio916'", TextView.class);
    target.tvRatio169 = Utils.findRequiredViewAsType(source, R.id.tv_ratio_169, "field 'tvRatio169'", TextView.class);
  }

  @Override
  public void unbind() {
    // If a patch claims this method, it runs in place of the body below and nothing is cleared
    // here.
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18543, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18543, new Class[0], void.class);
    } else {
      CropPlugin target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The target is cleared before the fields, so any later unbind hits the check above and
      // throws.
      this.target = null;

      // After this, the plugin no longer holds its views, and its code must not use these fields.
      target.gestureCropImageView = null;
      target.cancelBtn = null;
      target.confirmBtn = null;
      target.cropTitle = null;
      target.detailBar = null;
      target.rotateBar = null;
      target.rotateBtn = null;
      target.resetBtn = null;
      target.horizontalProgressWheelView = null;
      target.ratioBtn = null;
      target.ratioBar = null;
      target.tvRatioFree = null;
      target.tvRatio11 = null;
      target.tvRatio34 = null;
      target.tvRatio43 = null;
      target.tvRatio916 = null;
      target.tvRatio169 = null;
    }
  }
}
