/*
 * Fills the view fields of a MosaicMediaViewHolder from its item view and clears all five of them
 * on unbind. Each view is found by id and cast to the type of its field. The image, indicator,
 * checkbox and debug views are required, and debug is read from the R.id.debug_info view rather
 * than an id named after the field.
 */
package lorriren.ui.widget.mosaic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import lorriren.ui.widget.MediaSyncIndicatorView;
import lorriren.ui.widget.MediaView;

import tc.lorriren.R;

public class MosaicAdapter$MosaicMediaViewHolder$$ViewBinder<T extends MosaicAdapter.MosaicMediaViewHolder>
        implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object value) {
        target.image =
                (MediaView) finder.castView((View) finder.findRequiredView(value, R.id.image,
                        "field 'image'"), R.id.image, "field 'image'");
        target.indicator =
                (MediaSyncIndicatorView) finder.castView((View) finder.findRequiredView(value,
                        R.id.indicator, "field 'indicator'"), R.id.indicator, "field 'indicator'");
        target.checkbox =
                (ImageView) finder.castView((View) finder.findRequiredView(value, R.id.checkbox,
                        "field 'checkbox'"), R.id.checkbox, "field 'checkbox'");
        target.debug =
                (TextView) finder.castView((View) finder.findRequiredView(value, R.id.debug_info,
                        "field 'debug'"), R.id.debug_info, "field 'debug'");
        // The comment view is looked up optionally, so a layout without R.id.comment leaves this
        // field null instead of failing the bind.
        target.comment =
                (ImageView) finder.castView((View) finder.findOptionalView(value, R.id.comment,
                        null), R.id.comment, "field 'comment'");
    }

    @Override
    public void unbind(T target) {
        target.image = null;
        target.indicator = null;
        target.checkbox = null;
        target.debug = null;
        target.comment = null;
    }
}
