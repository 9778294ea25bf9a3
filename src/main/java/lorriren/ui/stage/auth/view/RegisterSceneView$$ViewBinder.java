/*
 * Binder for RegisterSceneView: it runs the AbsActionSceneView binder, then assigns the
 * registration form's seven view fields, cast to their declared widget types, and on unbind nulls
 * them after the parent's fields.
 */
package lorriren.ui.stage.auth.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import tc.lorriren.R;

public class RegisterSceneView$$ViewBinder<T extends RegisterSceneView> extends AbsActionSceneView$$ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        // registerBtn and backBtn are plain View fields, so they need no cast.
        target.registerBtn = finder.<View>findRequiredView(source, R.id.register_btn, "field 'registerBtn'");
        target.nameEdit = finder.castView((View) finder.findRequiredView(source, R.id.name_edit, "field 'nameEdit'"), R.id.name_edit, "field 'nameEdit'");
        target.passwordEdit = finder.castView((View) finder.findRequiredView(source, R.id.password_edit, "field 'passwordEdit'"), R.id.password_edit, "field 'passwordEdit'");
        target.tvCountry = finder.castView((View) finder.findRequiredView(source, R.id.tv_country, "field 'tvCountry'"), R.id.tv_country, "field 'tvCountry'");
        target.mobileEdit = finder.castView((View) finder.findRequiredView(source, R.id.mobile_edit, "field 'mobileEdit'"), R.id.mobile_edit, "field 'mobileEdit'");
        target.backBtn = finder.<View>findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        // The ScrollView field is bound from the id content, which RegisterSceneView scrolls when
        // the keyboard appears; the type check throws if that id belongs to another widget.
        target.scrollView = finder.castView((View) finder.findRequiredView(source, R.id.content, "field 'scrollView'"), R.id.content, "field 'scrollView'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.registerBtn = null;
        target.nameEdit = null;
        target.passwordEdit = null;
        target.tvCountry = null;
        target.mobileEdit = null;
        target.backBtn = null;
        target.scrollView = null;
    }
}
