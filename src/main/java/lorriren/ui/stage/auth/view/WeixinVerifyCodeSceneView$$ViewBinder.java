/*
 * Fills the twelve widget fields of the verify-code scene view from its layout, and clears them on
 * unbind. bind defers to the parent binder first, then looks up each view by id. Most lookups go
 * through castView so the field gets its declared widget type. The two layout containers and the
 * back button are stored as plain views. unbind calls the parent first, then nulls every field
 * that bind set.
 */
package lorriren.ui.stage.auth.view;

import android.view.View;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class WeixinVerifyCodeSceneView$$ViewBinder<T extends lorriren.ui.stage.auth.view.WeixinVerifyCodeSceneView>
        extends lorriren.ui.stage.auth.view.AbsActionSceneView$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Inherited fields are bound before this class's own fields.
        super.bind(finder, target, source);
        target.verifyBtn = finder.castView((View) finder.findRequiredView(
                source, R.id.verify_btn, "field 'verifyBtn'"),
                R.id.verify_btn, "field 'verifyBtn'");
        target.codeEdit = finder.castView((View) finder.findRequiredView(
                source, R.id.code_edit, "field 'codeEdit'"),
                R.id.code_edit, "field 'codeEdit'");
        target.mobileText = finder.castView((View) finder.findRequiredView(
                source, R.id.mobile, "field 'mobileText'"),
                R.id.mobile, "field 'mobileText'");
        // Both layout containers are bound even though the scene view shows only one of them at a
        // time.
        target.registerLayout = (View) finder.findRequiredView(source, R.id.register_layout, "field 'registerLayout'");
        target.bindLayout = (View) finder.findRequiredView(source, R.id.bind_layout, "field 'bindLayout'");
        target.userAvatarView = finder.castView((View) finder.findRequiredView(
                source, R.id.user_avatar, "field 'userAvatarView'"),
                R.id.user_avatar, "field 'userAvatarView'");
        target.userNameView = finder.castView((View) finder.findRequiredView(
                source, R.id.user_name, "field 'userNameView'"),
                R.id.user_name, "field 'userNameView'");
        target.weixinAvatarView = finder.castView((View) finder.findRequiredView(
                source, R.id.weixin_avatar, "field 'weixinAvatarView'"),
                R.id.weixin_avatar, "field 'weixinAvatarView'");
        target.weixinNameView = finder.castView((View) finder.findRequiredView(
                source, R.id.weixin_name, "field 'weixinNameView'"),
                R.id.weixin_name, "field 'weixinNameView'");
        target.bindTitle = finder.castView((View) finder.findRequiredView(
                source, R.id.bind_title, "field 'bindTitle'"),
                R.id.bind_title, "field 'bindTitle'");
        //noinspection unchecked
        target.backBtn = (View) finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.resendBtn = finder.castView((View) finder.findRequiredView(
                source, R.id.resend_btn, "field 'resendBtn'"),
                R.id.resend_btn, "field 'resendBtn'");
    }

    @Override
    public void unbind(T target) {
        // All twelve fields set in bind are nulled, matching bind one to one.
        super.unbind(target);
        target.verifyBtn = null;
        target.codeEdit = null;
        target.mobileText = null;
        target.registerLayout = null;
        target.bindLayout = null;
        target.userAvatarView = null;
        target.userNameView = null;
        target.weixinAvatarView = null;
        target.weixinNameView = null;
        target.bindTitle = null;
        target.backBtn = null;
        target.resendBtn = null;
    }
}
