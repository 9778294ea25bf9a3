/*
 * Butter Knife binder for NewAccountSceneView: it assigns the three button fields from the layout
 * and sends clicks on the replay view to onReplayClicked through a debouncing listener; unbind
 * clears only the fields.
 */
package lorriren.ui.stage.auth.view;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import tc.lorriren.R;

public class NewAccountSceneView$$ViewBinder<T extends NewAccountSceneView> implements ViewBinder<T>{
    @Override
    public void bind(Finder finder, final T target, Object source) {
        target.weixinLoginBtn = finder.<View>findRequiredView(source, R.id.weixin_btn, "field 'weixinLoginBtn'");
        target.loginBtn = finder.<View>findRequiredView(source, R.id.login_btn, "field 'loginBtn'");
        target.registerBtn = finder.<View>findRequiredView(source, R.id.register_btn, "field 'registerBtn'");
        View view;
        // The replay view is looked up only to attach the listener, so it has no field, and unbind
        // leaves its listener in place.
        view = finder.findRequiredView(source, R.id.replay, "method 'onReplayClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onReplayClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.weixinLoginBtn = null;
        target.loginBtn = null;
        target.registerBtn = null;
    }
}
