/*
 * Wires the eight view fields of BabyStreamVHDelegate.BabyMosaicSectionViewHolder to the views
 * inside a section row, and later clears them. The constructor looks up each id under source and
 * casts it where the field needs a concrete type; ButterKnife puts the quoted field name into its
 * error when a required view is missing. unbind drops the holder reference first and then nulls
 * every field, so the holder stops pointing at the row's views.
 */
package lorriren.ui.feature.stream.baby;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.BabyStreamTimeLineLinearLayout;

public final class BabyStreamVHDelegate$BabyMosaicSectionViewHolder_ViewBinding implements Unbinder {
  private BabyStreamVHDelegate.BabyMosaicSectionViewHolder target;

  public BabyStreamVHDelegate$BabyMosaicSectionViewHolder_ViewBinding(BabyStreamVHDelegate.BabyMosaicSectionViewHolder target, View source) {
    this.target = target;

    target.sectionItem = Utils.findRequiredViewAsType(source, R.id.section_item, "field 'sectionItem'", LinearLayout.class);
    // checkbox is kept as a plain View without a cast, because the holder handles both Checkable
    // and non-Checkable checkbox views.
    target.checkbox = Utils.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.dateTitleLayout = Utils.findRequiredViewAsType(source, R.id.ll_section_two, "field 'dateTitleLayout'", BabyStreamTimeLineLinearLayout.class);
    target.dateSectionTitleView = Utils.findRequiredViewAsType(source, R.id.section, "field 'dateSectionTitleView'", TextView.class);
    target.sectionDetailTitleView = Utils.findRequiredViewAsType(source, R.id.section_detail, "field 'sectionDetailTitleView'", TextView.class);
    target.babyAgeTitleLayout = Utils.findRequiredViewAsType(source, R.id.ll_baby_age_title_layout, "field 'babyAgeTitleLayout'", BabyStreamTimeLineLinearLayout.class);
    target.babyAgeIconView = Utils.findRequiredViewAsType(source, R.id.baby_age_icon, "field 'babyAgeIconView'", ImageView.class);
    target.babyAgeTitleView = Utils.findRequiredViewAsType(source, R.id.baby_age_title, "field 'babyAgeTitleView'", TextView.class);
  }

  @Override
  public void unbind() {
    BabyStreamVHDelegate.BabyMosaicSectionViewHolder target = this.target;
    // A second unbind finds target already null and throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sectionItem = null;
    target.checkbox = null;
    target.dateTitleLayout = null;
    target.dateSectionTitleView = null;
    target.sectionDetailTitleView = null;
    target.babyAgeTitleLayout = null;
    target.babyAgeIconView = null;
    target.babyAgeTitleView = null;
  }
}
