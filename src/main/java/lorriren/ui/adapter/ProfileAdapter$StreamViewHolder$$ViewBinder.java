/*
 * Fills a StreamViewHolder's view fields from its row and clears them again. bind looks each id up
 * in source through ButterKnife's Finder, fails with the quoted field name when the id is missing,
 * and casts the view to the field's type. unbind sets every field back to null so the holder drops
 * its views.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class ProfileAdapter$StreamViewHolder$$ViewBinder<T extends ProfileAdapter.StreamViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        // The info field is bound to the update id, and a missing view is reported as 'info', the
        // field's name.
        view = finder.findRequiredView(source, R.id.update, "field 'info'");
        target.info = finder.castView(view, R.id.update, "field 'info'");
        view = finder.findRequiredView(source, R.id.debug_info, "field 'debugInfo'");
        target.debugInfo = finder.castView(view, R.id.debug_info, "field 'debugInfo'");
        view = finder.findRequiredView(source, R.id.new_flag, "field 'newFlag'");
        // newFlag and pinFlag are kept as plain Views, so no cast is made.
        target.newFlag = view;
        view = finder.findRequiredView(source, R.id.pin_flag, "field 'pinFlag'");
        target.pinFlag = view;
        view = finder.findRequiredView(source, R.id.images, "field 'imageListView'");
        target.imageListView = finder.castView(view, R.id.images, "field 'imageListView'");
        view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
        target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    }

    @Override
    public void unbind(T target) {
        target.title = null;
        target.info = null;
        target.debugInfo = null;
        target.newFlag = null;
        target.pinFlag = null;
        target.imageListView = null;
        target.tvDate = null;
    }
}
