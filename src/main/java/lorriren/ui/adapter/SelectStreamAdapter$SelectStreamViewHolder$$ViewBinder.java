/*
 * Looks up the name and image views of a stream row by id and stores them in the holder's title
 * and image fields. findRequiredView fails, naming the quoted field, when an id is absent.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class SelectStreamAdapter$SelectStreamViewHolder$$ViewBinder<T extends SelectStreamAdapter.SelectStreamViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.name, "field 'title'");
        target.title = finder.castView(view, R.id.name, "field 'title'");
        view = finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = finder.castView(view, R.id.image, "field 'image'");
    }

    @Override
    public void unbind(T target) {
        // Clearing both fields drops the holder's view references once it is unbound.
        target.title = null;
        target.image = null;
    }
}
