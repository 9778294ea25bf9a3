/*
 * Binds TagGridScreen's state label and mosaic view from the given source and clears both on
 * unbind; findRequiredView fails with the quoted field name if either view is absent.
 */
package lorriren.ui.screen;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import lorriren.ui.widget.mosaic.MosaicView;

import tc.lorriren.R;

public class TagGridScreen$$ViewBinder<T extends TagGridScreen> implements ViewBinder<T> {
    @Override public void bind(Finder finder, T target, Object source) {
        target.tvState = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.state_content, "field 'tvState'"), R.id.state_content, "field 'tvState'");
        target.mosaicView = finder.<MosaicView>castView(finder.<View>findRequiredView(source, R.id.mosaic_view, "field 'mosaicView'"), R.id.mosaic_view, "field 'mosaicView'");
    }

    /**
     * Nulling both references lets the views be released once the screen is unbound.
     */
    @Override public void unbind(T target) {
        target.tvState = null;
        target.mosaicView = null;
    }
}
