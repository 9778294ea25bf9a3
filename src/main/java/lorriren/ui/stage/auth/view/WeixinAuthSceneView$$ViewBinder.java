/*
 * Binds the Weixin sign-in scene's single back button as a required view after the parent binder
 * runs, and clears it again after the parent's unbind.
 */
package lorriren.ui.stage.auth.view;

import android.view.View;

import butterknife.ButterKnife.Finder;

import tc.lorriren.R;

public class WeixinAuthSceneView$$ViewBinder<T extends WeixinAuthSceneView> extends AbsActionSceneView$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.backBtn = null;
  }
}
