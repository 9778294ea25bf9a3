/*
 * Fills a UserViewHolder's ten view fields from its layout, and unbind takes them away again. bind
 * finds each required id in source through ButterKnife's Finder, which fails with the quoted field
 * name when the id is absent, and casts the view to the field's type.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class ProfileAdapter$UserViewHolder$$ViewBinder<T extends ProfileAdapter.UserViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        // photo comes from the avatar id and screenName from name, so the ids and field names
        // differ; the message quotes the field.
        view = finder.findRequiredView(source, R.id.avatar, "field 'photo'");
        target.photo = finder.castView(view, R.id.avatar, "field 'photo'");
        view = finder.findRequiredView(source, R.id.name, "field 'screenName'");
        target.screenName = finder.castView(view, R.id.name, "field 'screenName'");
        view = finder.findRequiredView(source, R.id.name_info, "field 'nameInfo'");
        target.nameInfo = finder.castView(view, R.id.name_info, "field 'nameInfo'");
        view = finder.findRequiredView(source, R.id.add_friend, "field 'addFriend'");
        target.addFriend = finder.castView(view, R.id.add_friend, "field 'addFriend'");
        view = finder.findRequiredView(source, R.id.set_label, "field 'labelBtn'");
        // labelBtn stays a plain View; every other field is cast.
        target.labelBtn = view;
        // contain_image0, contain_image1 and contain_image2 fill image0, image1 and image2 one to
        // one.
        view = finder.findRequiredView(source, R.id.contain_image0, "field 'image0'");
        target.image0 = finder.castView(view, R.id.contain_image0, "field 'image0'");
        view = finder.findRequiredView(source, R.id.contain_image1, "field 'image1'");
        target.image1 = finder.castView(view, R.id.contain_image1, "field 'image1'");
        view = finder.findRequiredView(source, R.id.contain_image2, "field 'image2'");
        target.image2 = finder.castView(view, R.id.contain_image2, "field 'image2'");
        view = finder.findRequiredView(source, R.id.face_layout, "field 'faceLayout'");
        target.faceLayout = finder.castView(view, R.id.face_layout, "field 'faceLayout'");
        view = finder.findRequiredView(source, R.id.gender, "field 'gender'");
        target.gender = finder.castView(view, R.id.gender, "field 'gender'");
    }

    @Override
    public void unbind(T target) {
        // Nulls all ten fields that bind set, so the holder keeps no views of an unbound row.
        target.photo = null;
        target.screenName = null;
        target.nameInfo = null;
        target.addFriend = null;
        target.labelBtn = null;
        target.image0 = null;
        target.image1 = null;
        target.image2 = null;
        target.faceLayout = null;
        target.gender = null;
    }
}
