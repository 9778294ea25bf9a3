/*
 * Fills BindMobileController's mobile input field and bind button field from the layout. Clicks on
 * the later button go to onTvLaterClicked through a DebouncingOnClickListener, which drops rapid
 * repeat clicks. unbind nulls the two fields but leaves the click listener on the later view.
 */
package lorriren.ui.controller;

import com.google.android.material.textfield.TextInputEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lorriren.R;

public class BindMobileController$$ViewBinder<T extends BindMobileController> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The input field is looked up under the id tv_mobile, matching the @Bind in the controller.
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'etMobile'");
    target.etMobile = finder.castView(view, R.id.tv_mobile, "field 'etMobile'");
    view = finder.findRequiredView(source, R.id.tv_bind, "field 'tvBind'");
    target.tvBind = finder.castView(view, R.id.tv_bind, "field 'tvBind'");
    view = finder.findRequiredView(source, R.id.tv_later, "method 'onTvLaterClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onTvLaterClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.etMobile = null;
    target.tvBind = null;
  }
}
