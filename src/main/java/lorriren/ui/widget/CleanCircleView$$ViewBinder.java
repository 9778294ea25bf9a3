/*
 * Binds the size, unit, description and foreground-icon children of CleanCircleView by id and
 * casts them to the field types; unbind nulls the same four fields. CleanCircleView inflates its
 * layout into itself before calling ButterKnife.bind, so these ids must come from that layout. No
 * click handlers are involved.
 */
package lorriren.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import lorriren.R;

public class CleanCircleView$$ViewBinder<T extends CleanCircleView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the given description if an id is missing from the inflated
    // layout.
    view = finder.findRequiredView(source, R.id.clean_size, "field 'cleanSizeTextView'");
    target.cleanSizeTextView = finder.castView(view, R.id.clean_size, "field 'cleanSizeTextView'");
    view = finder.findRequiredView(source, R.id.clean_size_unit, "field 'cleanSizeUnitTextView'");
    target.cleanSizeUnitTextView = finder.castView(view, R.id.clean_size_unit, "field 'cleanSizeUnitTextView'");
    view = finder.findRequiredView(source, R.id.clean_description, "field 'cleanDescriptionTextView'");
    target.cleanDescriptionTextView = finder.castView(view, R.id.clean_description, "field 'cleanDescriptionTextView'");
    view = finder.findRequiredView(source, R.id.circle_fg, "field 'circleFgView'");
    target.circleFgView = finder.castView(view, R.id.circle_fg, "field 'circleFgView'");
  }

  @Override public void unbind(T target) {
    target.cleanSizeTextView = null;
    target.cleanSizeUnitTextView = null;
    target.cleanDescriptionTextView = null;
    target.circleFgView = null;
  }
}
