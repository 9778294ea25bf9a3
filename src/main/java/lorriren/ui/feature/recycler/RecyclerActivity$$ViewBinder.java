/*
 * Wires the four views of RecyclerActivity's layout into its package-private fields by resource
 * id, and clears them again on unbind.
 */
package lorriren.ui.feature.recycler;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.widget.ExToolbar;

public class RecyclerActivity$$ViewBinder<T extends RecyclerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The field description lets ButterKnife name the field in its error when the id is absent
        // from the layout.
        view = finder.findRequiredView(source, R.id.mosaic_view, "field 'mosaicView'");
        target.mosaicView = finder.castView(view, R.id.mosaic_view, "field 'mosaicView'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.edit_toolbar, "field 'editToolbar'");
        target.editToolbar = finder.castView(view, R.id.edit_toolbar, "field 'editToolbar'");
        view = finder.findRequiredView(source, R.id.blank, "field 'blank'");
        // blank is kept as a plain View, so no cast is needed.
        target.blank = view;
    }

    @Override public void unbind(T target) {
        target.mosaicView = null;
        target.toolbar = null;
        target.editToolbar = null;
        target.blank = null;
    }
}
