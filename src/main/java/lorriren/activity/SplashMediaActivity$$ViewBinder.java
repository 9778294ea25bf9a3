/*
 * Binds the splash image and title views from the layout into SplashMediaActivity's ivImage and
 * tvTitle fields. findRequiredView fails if either id is missing, and unbind clears both fields so
 * the activity no longer holds the views.
 */
package lorriren.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import lorriren.R;

public class SplashMediaActivity$$ViewBinder<T extends SplashMediaActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  @Override public void unbind(T target) {
    target.ivImage = null;
    target.tvTitle = null;
  }
}
