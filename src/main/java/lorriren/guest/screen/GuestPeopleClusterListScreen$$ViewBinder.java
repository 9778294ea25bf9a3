/*
 * Binds the guest people-cluster screen's toolbar, empty view and state indicator from a root
 * view, and sets all three fields back to null on unbind.
 */
package lorriren.guest.screen;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;
import lorriren.ui.widget.StateIndicator;

public class GuestPeopleClusterListScreen$$ViewBinder<T extends lorriren.guest.screen.GuestPeopleClusterListScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.toolbar = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.empty = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    // The view is found as a plain View and then cast to the field's type; a missing view fails
    // with the quoted field name in the error.
    target.stateIndicator = finder.castView(finder.<View>findRequiredView(source, R.id.state_content, "field 'stateIndicator'"), R.id.state_content, "field 'stateIndicator'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.empty = null;
    target.stateIndicator = null;
  }
}
