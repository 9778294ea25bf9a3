/*
 * Binds the three widget fields of a GuestTagGridScreen to views looked up by id in the given
 * source, and nulls them again on unbind. ButterKnife's findRequiredView throws when an id is
 * absent, so any layout bound here must contain all three ids.
 */
package lorriren.guest.screen;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.StateIndicator;
import lorriren.ui.widget.mosaic.MosaicView;

public class GuestTagGridScreen$$ViewBinder<T extends GuestTagGridScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when the view is missing or has
    // the wrong type.
    view = finder.findRequiredView(source, R.id.mosaic_view, "field 'mosaicView'");
    target.mosaicView = finder.<MosaicView>castView(view, R.id.mosaic_view, "field 'mosaicView'");
    view = finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.emptyView = finder.<EmptyView>castView(view, R.id.empty, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.state_content, "field 'stateIndicator'");
    target.stateIndicator = finder.<StateIndicator>castView(view, R.id.state_content, "field 'stateIndicator'");
  }

  /**
   * Dropping the references means the screen no longer holds onto the views.
   */
  @Override public void unbind(T target) {
    target.mosaicView = null;
    target.emptyView = null;
    target.stateIndicator = null;
  }
}
