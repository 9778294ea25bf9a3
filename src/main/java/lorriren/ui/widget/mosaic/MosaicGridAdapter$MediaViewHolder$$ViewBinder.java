/*
 * Binds the four view fields of a MosaicGridAdapter media holder to views in its layout, and
 * clears them again on unbind.
 */
package lorriren.ui.widget.mosaic;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class MosaicGridAdapter$MediaViewHolder$$ViewBinder<T extends MosaicGridAdapter.MediaViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails at bind time when an id is missing from the layout, and the
        // quoted field name goes into that error. castView then casts the view to the field's
        // type.
        target.image = finder.castView(finder.findRequiredView(source,
                R.id.image, "field 'image'"), R.id.image, "field 'image'");
        target.indicator = finder.castView(finder.findRequiredView(source,
                R.id.indicator, "field 'indicator'"), R.id.indicator, "field 'indicator'");
        target.checkbox = finder.castView(finder.findRequiredView(source,
                R.id.checkbox, "field 'checkbox'"), R.id.checkbox, "field 'checkbox'");
        target.debug = finder.castView(finder.findRequiredView(source,
                R.id.debug_info, "field 'debug'"), R.id.debug_info, "field 'debug'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields stops the holder from keeping references to its views after unbind.
        target.image = null;
        target.indicator = null;
        target.checkbox = null;
        target.debug = null;
    }
}
