/*
 * Connects the stream row holder's six view fields to views in its row layout and clears them
 * again. bind looks up each id as required, so a missing id fails at binding time, and casts the
 * typed fields. unbind nulls the same fields.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class SearchStreamAdapter$StreamViewHolder$$ViewBinder<T extends SearchStreamAdapter.StreamViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // The info field is bound to the update id, not an id named info, so changes to the layout
    // must keep that id.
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
  }

  /**
   * Must mirror the fields set in bind.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.info = null;
    target.debugInfo = null;
    target.newFlag = null;
    target.pinFlag = null;
    target.imageListView = null;
  }
}
