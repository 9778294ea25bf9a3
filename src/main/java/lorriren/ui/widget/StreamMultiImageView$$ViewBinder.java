/*
 * Binds StreamMultiImageView.innerLayout to the view with id inner_layout, which ButterKnife
 * treats as required, and sets the field back to null on unbind.
 */
package lorriren.ui.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class StreamMultiImageView$$ViewBinder<T extends StreamMultiImageView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    target.innerLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.inner_layout, "field 'innerLayout'"), R.id.inner_layout, "field 'innerLayout'");
  }

  @Override public void unbind(T target) {
    target.innerLayout = null;
  }
}
