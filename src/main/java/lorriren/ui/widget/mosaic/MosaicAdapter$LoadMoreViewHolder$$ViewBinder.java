/*
 * Looks up the required progress view in the load-more row, casts it to RelativeLayout and assigns
 * it to LoadMoreViewHolder.progress on bind, then clears that field again on unbind.
 */
package lorriren.ui.widget.mosaic;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class MosaicAdapter$LoadMoreViewHolder$$ViewBinder<T extends MosaicAdapter.LoadMoreViewHolder>
        implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object value) {
        target.progress =
                (RelativeLayout) finder.castView((View) finder.findRequiredView(value,
                        R.id.progress, "field 'progress'"), R.id.progress, "field 'progress'");
    }

    @Override
    public void unbind(T target) {
        target.progress = null;
    }
}
