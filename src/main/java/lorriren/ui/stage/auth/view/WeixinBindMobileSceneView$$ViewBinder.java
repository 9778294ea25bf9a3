/*
 * Fills the six widget fields of the bind-mobile scene view from its inflated layout, and clears
 * them again. bind first lets the parent binder set up the inherited fields, then looks up each
 * view by id. findRequiredView fails when an id is absent from the layout, and castView converts
 * the found view to the field's declared type. unbind runs the parent's unbind, then nulls the
 * same six fields.
 */
package lorriren.ui.stage.auth.view;

import android.view.View;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class WeixinBindMobileSceneView$$ViewBinder<T extends lorriren.ui.stage.auth.view.WeixinBindMobileSceneView>
        extends lorriren.ui.stage.auth.view.AbsActionSceneView$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binder runs first, so inherited fields are ready before this class's fields
        // are set.
        super.bind(finder, target, source);
        //noinspection unchecked
        target.backBtn = (View) finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        //noinspection unchecked
        target.requestCodeBtn = (View) finder.findRequiredView(source, R.id.request_code_btn, "field 'requestCodeBtn'");
        // The id and field description are passed to castView too, so a type mismatch can be
        // reported against the right field.
        target.tvCountry = finder.castView((View) finder.findRequiredView(
                source, R.id.tv_country, "field 'tvCountry'"),
                R.id.tv_country, "field 'tvCountry'");
        target.mobileEdit = finder.castView((View) finder.findRequiredView(
                source, R.id.mobile_edit, "field 'mobileEdit'"),
                R.id.mobile_edit, "field 'mobileEdit'");
        target.avatarView = finder.castView((View) finder.findRequiredView(
                source, R.id.avatar, "field 'avatarView'"),
                R.id.avatar, "field 'avatarView'");
        target.nameView = finder.castView((View) finder.findRequiredView(
                source, R.id.name, "field 'nameView'"),
                R.id.name, "field 'nameView'");
    }

    @Override
    public void unbind(T target) {
        // Every field set in bind is nulled here, so a detached target keeps no view references.
        super.unbind(target);
        target.backBtn = null;
        target.requestCodeBtn = null;
        target.tvCountry = null;
        target.mobileEdit = null;
        target.avatarView = null;
        target.nameView = null;
    }
}
