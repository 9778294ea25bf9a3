/*
 * Fills the two ButterKnife-bound fields of a MultiImageCellView by id from a source view.
 * Utils.findRequiredViewAsType throws when a view is missing or has the wrong type.
 */
package lorriren.feed.widget;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.feed.R;

public class MultiImageCellView_ViewBinding implements Unbinder {
  private MultiImageCellView target;

  public MultiImageCellView_ViewBinding(MultiImageCellView target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.moreStub = Utils.findRequiredViewAsType(source, R.id.more_stub, "field 'moreStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    MultiImageCellView target = this.target;
    // A second unbind call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.moreStub = null;
  }
}
