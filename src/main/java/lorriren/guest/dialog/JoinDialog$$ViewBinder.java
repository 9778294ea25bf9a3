/*
 * Connects the three join buttons in a JoinDialog's layout to its click handlers through
 * ButterKnife. Each view is looked up by id and must exist, and a click on it is passed on to the
 * matching method of the target.
 */
package lorriren.guest.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lorriren.R;

public class JoinDialog$$ViewBinder<T extends JoinDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.weixin_btn, "method 'onWeixinBtnClick'");
    // DebouncingOnClickListener ignores repeat clicks that come in quick succession, so a fast
    // double tap reaches onWeixinBtnClick only once; the two listeners below behave the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWeixinBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_btn, "method 'onRegisterBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRegisterBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_btn, "method 'onLoginBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLoginBtnClick(p0);
      }
    });
  }

  /**
   * Nothing to clear here, because bind only set listeners and assigned no fields on the target.
   */
  @Override public void unbind(T target) {
  }
}
