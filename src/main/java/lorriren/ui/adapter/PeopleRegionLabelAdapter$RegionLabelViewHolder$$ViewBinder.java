/*
 * Attaches the avatar and checkbox image views of one region label row to a
 * PeopleRegionLabelAdapter.RegionLabelViewHolder and sets both back to null on unbind. Each lookup
 * needs the id to be present in the row and the view to cast to its field's type.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class PeopleRegionLabelAdapter$RegionLabelViewHolder$$ViewBinder<T extends PeopleRegionLabelAdapter.RegionLabelViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.avatar, "field 'avatarView'");
        target.avatarView = finder.castView(view, R.id.avatar, "field 'avatarView'");
        view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
        target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    }

    @Override
    public void unbind(T target) {
        target.avatarView = null;
        target.checkbox = null;
    }
}
