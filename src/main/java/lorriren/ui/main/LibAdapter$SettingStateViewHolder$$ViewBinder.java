/*
 * Binds the twelve view fields of a SettingStateViewHolder to views found by resource id inside a
 * source view, and clears them again. Each field is filled in two steps: the Finder looks up the
 * view, then casts it to the field's type. The header holder's constructor relies on this binding
 * having run before it touches any of these fields. After unbind, the holder no longer holds its
 * views.
 */
package lorriren.ui.main;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import lorriren.ui.main.LibAdapter.SettingStateViewHolder;

import tc.lorriren.R;

public class LibAdapter$SettingStateViewHolder$$ViewBinder<T extends SettingStateViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error the Finder raises when the layout has no
    // view with this id.
    view = finder.findRequiredView(source, R.id.item_lib_layout, "field 'itemLibLayout'");
    target.itemLibLayout = finder.castView(view, R.id.item_lib_layout, "field 'itemLibLayout'");
    view = finder.findRequiredView(source, R.id.state_layout, "field 'stateLayout'");
    target.stateLayout = finder.castView(view, R.id.state_layout, "field 'stateLayout'");
    view = finder.findRequiredView(source, R.id.function_layout, "field 'functionLayout'");
    target.functionLayout = finder.castView(view, R.id.function_layout, "field 'functionLayout'");
    view = finder.findRequiredView(source, R.id.state_left_icon, "field 'stateLeftIcon'");
    target.stateLeftIcon = finder.castView(view, R.id.state_left_icon, "field 'stateLeftIcon'");
    view = finder.findRequiredView(source, R.id.state_content, "field 'stateContent'");
    target.stateContent = finder.castView(view, R.id.state_content, "field 'stateContent'");
    view = finder.findRequiredView(source, R.id.state_progress_bar, "field 'stateProgressBar'");
    // There is no cast here because the holder declares this field as a plain View.
    target.stateProgressBar = view;
    view = finder.findRequiredView(source, R.id.function_content, "field 'functionContent'");
    target.functionContent = finder.castView(view, R.id.function_content, "field 'functionContent'");
    view = finder.findRequiredView(source, R.id.function_right_icon, "field 'functionRightIcon'");
    target.functionRightIcon = finder.castView(view, R.id.function_right_icon, "field 'functionRightIcon'");
    view = finder.findRequiredView(source, R.id.state_sync_layout, "field 'syncLayout'");
    target.syncLayout = finder.castView(view, R.id.state_sync_layout, "field 'syncLayout'");
    view = finder.findRequiredView(source, R.id.state_sync_content, "field 'syncContent'");
    target.syncContent = finder.castView(view, R.id.state_sync_content, "field 'syncContent'");
    view = finder.findRequiredView(source, R.id.state_sync_icon, "field 'syncImage'");
    target.syncImage = finder.castView(view, R.id.state_sync_icon, "field 'syncImage'");
    view = finder.findRequiredView(source, R.id.state_sync_progressbar, "field 'syncProgressBar'");
    target.syncProgressBar = finder.castView(view, R.id.state_sync_progressbar, "field 'syncProgressBar'");
  }

  /**
   * Sets every field that bind filled back to null, so the holder drops its view references until
   * the next bind.
   */
  @Override public void unbind(T target) {
    target.itemLibLayout = null;
    target.stateLayout = null;
    target.functionLayout = null;
    target.stateLeftIcon = null;
    target.stateContent = null;
    target.stateProgressBar = null;
    target.functionContent = null;
    target.functionRightIcon = null;
    target.syncLayout = null;
    target.syncContent = null;
    target.syncImage = null;
    target.syncProgressBar = null;
  }
}
