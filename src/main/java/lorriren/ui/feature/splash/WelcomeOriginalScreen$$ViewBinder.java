/*
 * Butter Knife binder that copies five views from the bound root into WelcomeOriginalScreen's
 * package-visible fields and clears them again. bind must run before the screen's constructor
 * touches any of them.
 */
package lorriren.ui.feature.splash;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;

public class WelcomeOriginalScreen$$ViewBinder<T extends WelcomeOriginalScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the field name, when the id is absent. So every one of these
    // five ids must exist in the layout the screen is bound to.
    view = finder.findRequiredView(source, R.id.fl_welcome, "field 'rootView'");
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.video, "field 'videoView_original'");
    target.videoView_original = finder.castView(view, R.id.video, "field 'videoView_original'");
    view = finder.findRequiredView(source, R.id.placeholder_view, "field 'placeHolderView'");
    target.placeHolderView = view;
    view = finder.findRequiredView(source, R.id.skip, "field 'skipBtn_original'");
    target.skipBtn_original = view;
    view = finder.findRequiredView(source, R.id.slogan_layout, "field 'sloganLayout'");
    target.sloganLayout = finder.castView(view, R.id.slogan_layout, "field 'sloganLayout'");
  }

  /**
   * Nulling the fields lets the screen drop its references to the view tree.
   */
  @Override public void unbind(T target) {
    target.rootView = null;
    target.videoView_original = null;
    target.placeHolderView = null;
    target.skipBtn_original = null;
    target.sloganLayout = null;
  }
}
