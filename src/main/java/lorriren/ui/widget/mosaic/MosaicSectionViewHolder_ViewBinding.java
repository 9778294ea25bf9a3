/*
 * Resolves the five views of MosaicSectionViewHolder from the source view and clears them again on
 * unbind. Each lookup is required, so a layout missing one of the ids fails at bind time with a
 * message naming the field. The checkbox is fetched without a type, matching its plain View field,
 * while the other four are cast to their declared widget types. A second unbind throws
 * IllegalStateException.
 */
package lorriren.ui.widget.mosaic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class MosaicSectionViewHolder_ViewBinding<T extends MosaicSectionViewHolder> implements Unbinder {
  protected T target;

  public MosaicSectionViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.sectionItem = Utils.findRequiredViewAsType(source, R.id.section_item, "field 'sectionItem'", LinearLayout.class);
    target.section = Utils.findRequiredViewAsType(source, R.id.section, "field 'section'", TextView.class);
    // No class is given, so any view type found under R.id.checkbox is accepted.
    target.checkbox = Utils.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.sectionDetail = Utils.findRequiredViewAsType(source, R.id.section_detail, "field 'sectionDetail'", TextView.class);
    target.expand = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'expand'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sectionItem = null;
    target.section = null;
    target.checkbox = null;
    target.sectionDetail = null;
    target.expand = null;

    this.target = null;
  }
}
