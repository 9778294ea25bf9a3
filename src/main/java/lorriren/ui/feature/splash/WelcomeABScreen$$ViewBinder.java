/*
 * Binds a WelcomeABScreen to a view tree. The view pager, video view, indicator, placeholder and
 * slogan layout are required and stored in the target's fields. The six buttons are optional: each
 * is wired to its click handler only if its id exists in source. unbind clears only the five view
 * fields, because no button is kept in a field.
 */
package lorriren.ui.feature.splash;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lorriren.R;

public class WelcomeABScreen$$ViewBinder<T extends WelcomeABScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.video_view, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.video_view, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.placeholder_view, "field 'placeHolderView'");
    // placeHolderView is declared as plain View, so no cast is needed.
    target.placeHolderView = view;
    view = finder.findRequiredView(source, R.id.slogan_layout, "field 'sloganLayout'");
    target.sloganLayout = finder.castView(view, R.id.slogan_layout, "field 'sloganLayout'");
    // findOptionalView returns null for a missing id, so a layout can carry any subset of these
    // buttons; a layout without register_btn simply gets no register handler.
    view = finder.findOptionalView(source, R.id.weixin_btn, null);
    if (view != null) {
      // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not run a
      // navigation or finish action twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickWeixinBtn();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.qq_login_btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickQQBtn();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.login_btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickLoginBtn();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.register_btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickRegisterBtn();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.tv_later, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickLaterBtn();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.start, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickStartBtn();
        }
      });
    }
  }

  /**
   * Button listeners stay on their views; only the field references are released here.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.videoView = null;
    target.indicator = null;
    target.placeHolderView = null;
    target.sloganLayout = null;
  }
}
