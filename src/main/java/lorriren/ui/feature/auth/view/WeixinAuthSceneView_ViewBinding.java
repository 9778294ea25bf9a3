/*
 * Binds WeixinAuthSceneView's back button by id after the parent binding runs; unbind, allowed
 * only once, nulls it before delegating to the parent.
 */
package lorriren.ui.feature.auth.view;

import android.view.View;

import butterknife.internal.Utils;

import lorriren.R;

public final class WeixinAuthSceneView_ViewBinding extends AbsActionSceneView_ViewBinding {
    private WeixinAuthSceneView target;

    public WeixinAuthSceneView_ViewBinding(WeixinAuthSceneView target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredView fails with the quoted description if the id is absent.
        target.backBtn = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    }

    @Override public void unbind() {
        WeixinAuthSceneView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.backBtn = null;

        super.unbind();
    }
}
