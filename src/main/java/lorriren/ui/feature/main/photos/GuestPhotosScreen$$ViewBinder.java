/*
 * Wires the emptyView and switcher fields of GuestPhotosScreen to the views with ids empty and
 * view_scale_switcher in source, failing if either is missing, and nulls both on unbind.
 */
package lorriren.ui.feature.main.photos;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;
import lorriren.presentation.widget.ViewScaleSwitcher;

public class GuestPhotosScreen$$ViewBinder<T extends GuestPhotosScreen> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.emptyView = (View) finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
        target.switcher = (ViewScaleSwitcher) finder.castView((View) finder.findRequiredView(source, R.id.view_scale_switcher, "field 'switcher'"), R.id.view_scale_switcher, "field 'switcher'");
    }

    /**
     * Dropping both references keeps the screen from holding views after teardown.
     */
    @Override public void unbind(T target) {
        target.emptyView = null;
        target.switcher = null;
    }
}
