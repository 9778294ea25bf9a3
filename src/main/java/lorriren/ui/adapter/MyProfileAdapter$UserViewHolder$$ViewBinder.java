/*
 * Connects the header views of a MyProfileAdapter.UserViewHolder to their fields and releases them
 * again. bind resolves each id inside the source view and casts it to the field's declared type,
 * and unbind sets all seven fields back to null. UserViewHolder's constructor reads image0, image1
 * and image2 right after binding, so these must be set by the time bind returns.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class MyProfileAdapter$UserViewHolder$$ViewBinder<T extends MyProfileAdapter.UserViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        // The quoted descriptions carry the holder's field names, which differ from some ids, such
        // as photo for avatar and mobile for mobile_info; they name the field when a lookup or
        // cast fails.
        view = finder.findRequiredView(source, R.id.avatar, "field 'photo'");
        target.photo = finder.castView(view, R.id.avatar, "field 'photo'");
        view = finder.findRequiredView(source, R.id.name, "field 'screenName'");
        target.screenName = finder.castView(view, R.id.name, "field 'screenName'");
        view = finder.findRequiredView(source, R.id.mobile_info, "field 'mobile'");
        target.mobile = finder.castView(view, R.id.mobile_info, "field 'mobile'");
        view = finder.findRequiredView(source, R.id.contain_image0, "field 'image0'");
        target.image0 = finder.castView(view, R.id.contain_image0, "field 'image0'");
        view = finder.findRequiredView(source, R.id.contain_image1, "field 'image1'");
        target.image1 = finder.castView(view, R.id.contain_image1, "field 'image1'");
        view = finder.findRequiredView(source, R.id.contain_image2, "field 'image2'");
        target.image2 = finder.castView(view, R.id.contain_image2, "field 'image2'");
        view = finder.findRequiredView(source, R.id.face_layout, "field 'faceLayout'");
        target.faceLayout = finder.castView(view, R.id.face_layout, "field 'faceLayout'");
    }

    @Override
    public void unbind(T target) {
        target.photo = null;
        target.screenName = null;
        target.mobile = null;
        target.image0 = null;
        target.image1 = null;
        target.image2 = null;
        target.faceLayout = null;
    }
}
