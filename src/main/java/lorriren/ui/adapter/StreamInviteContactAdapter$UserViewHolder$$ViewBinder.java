/*
 * Fills a UserViewHolder's four view fields (avatar, name, extra, invite) from its row layout and
 * clears them again. Each field is first looked up by id as a required view, so a missing view
 * fails the bind, and then cast to the field's declared type. unbind nulls the same four fields,
 * in the same order, so the holder stops referencing them.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class StreamInviteContactAdapter$UserViewHolder$$ViewBinder<T extends StreamInviteContactAdapter.UserViewHolder> implements ViewBinder<T> {

    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
        target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.extra, "field 'extra'");
        target.extra = finder.castView(view, R.id.extra, "field 'extra'");
        // castView is needed here, unlike in the contact binder, because UserViewHolder declares
        // inviteBtn as a TextView.
        view = finder.findRequiredView(source, R.id.invite, "field 'inviteBtn'");
        target.inviteBtn = finder.castView(view, R.id.invite, "field 'inviteBtn'");
    }

    @Override public void unbind(T target) {
        target.avatar = null;
        target.name = null;
        target.extra = null;
        target.inviteBtn = null;
    }
}
