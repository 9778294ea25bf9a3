/*
 * Assigns BlingActivity's six @BindView fields from the inflated layout and clears them again on
 * unbind. ButterKnife.bind(this) in BlingActivity creates it.
 */
package lorriren.xeditor.bling;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.xeditor.R;
import lorriren.xeditor.view.PagerSlidingTabStrip;

public class BlingActivity_ViewBinding implements Unbinder {
  private BlingActivity target;

  /**
   * Each lookup fails with an exception naming the field when the id is missing or the view has
   * another type.
   */
  public BlingActivity_ViewBinding(BlingActivity target, View source) {
    this.target = target;

    target.categoryLayout = Utils.findRequiredViewAsType(source, R.id.bling_category, "field 'categoryLayout'", PagerSlidingTabStrip.class);
    target.detailRecyclerView = Utils.findRequiredViewAsType(source, R.id.bling_detail, "field 'detailRecyclerView'", RecyclerView.class);
    target.compareView = Utils.findRequiredView(source, R.id.bling_compare, "field 'compareView'");
    target.imageView = Utils.findRequiredViewAsType(source, R.id.bling_image, "field 'imageView'", ImageView.class);
    target.closeView = Utils.findRequiredViewAsType(source, R.id.bling_close, "field 'closeView'", ImageView.class);
    target.applyView = Utils.findRequiredViewAsType(source, R.id.bling_apply, "field 'applyView'", ImageView.class);
  }

  @Override
  public void unbind() {
    BlingActivity target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind call hits this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryLayout = null;
    target.detailRecyclerView = null;
    target.compareView = null;
    target.imageView = null;
    target.closeView = null;
    target.applyView = null;
  }
}
