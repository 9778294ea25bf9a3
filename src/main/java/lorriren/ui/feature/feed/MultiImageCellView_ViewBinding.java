/*
 * Fills MultiImageCellView's image view and more-count stub from source by id, failing if either
 * is missing; unbind clears both fields and the target.
 */
package lorriren.ui.feature.feed;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class MultiImageCellView_ViewBinding<T extends MultiImageCellView> implements Unbinder {
  protected T target;

  public MultiImageCellView_ViewBinding(T target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.moreStub = Utils.findRequiredViewAsType(source, R.id.more_stub, "field 'moreStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.moreStub = null;

    // Clearing target is what makes a repeated unbind throw.
    this.target = null;
  }
}
