/*
 * Fills the five view fields of a MosaicSectionViewHolder from its item view and clears them again
 * on unbind. Every view here is required: findRequiredView reports the named field when its id is
 * missing from the layout, and castView reports it when the view found has the wrong type.
 */
package lorriren.ui.widget.mosaic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class MosaicAdapter$MosaicSectionViewHolder$$ViewBinder<T extends MosaicAdapter.MosaicSectionViewHolder>
        implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object value) {
        target.sectionItem =
                (LinearLayout) finder.castView((View) finder.findRequiredView(value,
                        R.id.section_item, "field 'sectionItem'"), R.id.section_item,
                        "field 'sectionItem'");
        target.section =
                (TextView) finder.castView(
                        (View) finder.findRequiredView(value, R.id.section, "field 'section'"),
                        R.id.section, "field 'section'");
        target.checkbox =
                (ImageView) finder.castView((View) finder.findRequiredView(value, R.id.checkbox,
                        "field 'checkbox'"), R.id.checkbox, "field 'checkbox'");
        target.sectionDetail =
                (TextView) finder.castView((View) finder.findRequiredView(value,
                        R.id.section_detail, "field 'sectionDetail'"), R.id.section_detail,
                        "field 'sectionDetail'");
        // The expand field is bound to the R.id.down_arrow view, matching the @Bind on the holder.
        target.expand =
                (ImageView) finder.castView((View) finder.findRequiredView(value, R.id.down_arrow,
                        "field 'expand'"), R.id.down_arrow, "field 'expand'");
    }

    @Override
    public void unbind(T target) {
        target.sectionItem = null;
        target.section = null;
        target.checkbox = null;
        target.sectionDetail = null;
        target.expand = null;
    }
}
