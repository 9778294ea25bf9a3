/*
 * Fills the stream-entry holder's seven fields from views found by id in the given source, then
 * clears them on unbind. Every lookup uses findRequiredView, so a layout that lacks any of these
 * ids fails binding. The TextView and FeedMultiImageView fields go through castView, while the two
 * flag fields keep the plain View.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class AbsStreamListAdapter$StreamViewHolder$$ViewBinder<T extends AbsStreamListAdapter$StreamViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // The info field is bound to R.id.update, not to an id named after the field.
    view = finder.findRequiredView(source, R.id.update, "field 'info'");
    target.info = finder.castView(view, R.id.update, "field 'info'");
    view = finder.findRequiredView(source, R.id.debug_info, "field 'debugInfo'");
    target.debugInfo = finder.castView(view, R.id.debug_info, "field 'debugInfo'");
    view = finder.findRequiredView(source, R.id.new_flag, "field 'newFlag'");
    target.newFlag = view;
    view = finder.findRequiredView(source, R.id.pin_flag, "field 'pinFlag'");
    target.pinFlag = view;
    view = finder.findRequiredView(source, R.id.images, "field 'imageListView'");
    target.imageListView = finder.castView(view, R.id.images, "field 'imageListView'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
  }

  /**
   * Nulls every field so the holder stops referencing the views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.info = null;
    target.debugInfo = null;
    target.newFlag = null;
    target.pinFlag = null;
    target.imageListView = null;
    target.tvDate = null;
  }
}
