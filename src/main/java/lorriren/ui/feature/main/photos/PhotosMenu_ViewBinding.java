/*
 * Fills PhotosMenu's three view fields from a source view, looking them up by id, and clears them
 * again on unbind.
 */
package lorriren.ui.feature.main.photos;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class PhotosMenu_ViewBinding implements Unbinder {
  private PhotosMenu target;

  public PhotosMenu_ViewBinding(PhotosMenu target, View source) {
    this.target = target;

    // The required-view lookups fail at bind time if an id is absent from the layout, and the
    // quoted field name goes into the error message.
    target.dayArea = Utils.findRequiredView(source, R.id.day_area, "field 'dayArea'");
    target.viewByDay = Utils.findRequiredViewAsType(source, R.id.view_by_day, "field 'viewByDay'", TextView.class);
    target.dayCheck = Utils.findRequiredViewAsType(source, R.id.day_check_button, "field 'dayCheck'", ImageView.class);
  }

  @Override
  public void unbind() {
    PhotosMenu target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayArea = null;
    target.viewByDay = null;
    target.dayCheck = null;
  }
}
