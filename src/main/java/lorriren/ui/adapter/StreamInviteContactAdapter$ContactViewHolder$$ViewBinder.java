/*
 * Fills a ContactViewHolder's view fields from its row layout and clears them again. bind looks up
 * the name, extra and invite views by id and fails if any of them is absent. unbind nulls the same
 * three fields so the holder stops referencing them.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class StreamInviteContactAdapter$ContactViewHolder$$ViewBinder<T extends StreamInviteContactAdapter.ContactViewHolder> implements ViewBinder<T> {

    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.extra, "field 'extra'");
        target.extra = finder.castView(view, R.id.extra, "field 'extra'");
        // No castView call here because ContactViewHolder declares inviteBtn as a plain View, so
        // the found view is assigned as it is.
        target.inviteBtn = finder.findRequiredView(source, R.id.invite, "field 'inviteBtn'");
    }

    @Override public void unbind(T target) {
        target.name = null;
        target.extra = null;
        target.inviteBtn = null;
    }
}
