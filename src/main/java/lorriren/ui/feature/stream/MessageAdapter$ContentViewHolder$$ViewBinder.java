/*
 * Looks up the five views a ContentViewHolder needs by id, casting each to the holder's field
 * type; unbind sets the same five fields back to null.
 */
package lorriren.ui.feature.stream;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import lorriren.R;

public class MessageAdapter$ContentViewHolder$$ViewBinder<T extends MessageAdapter.ContentViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the item layout lacks that id, so
    // the layout must contain all five views.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatarView'");
    target.avatarView = finder.castView(view, R.id.avatar, "field 'avatarView'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.new_flag, "field 'newFlag'");
    // newFlag is declared as a plain View, so no cast is needed.
    target.newFlag = view;
    view = finder.findRequiredView(source, R.id.laminated_image, "field 'laminatedImagesLayout'");
    target.laminatedImagesLayout = finder.castView(view, R.id.laminated_image, "field 'laminatedImagesLayout'");
  }

  @Override public void unbind(T target) {
    target.avatarView = null;
    target.title = null;
    target.time = null;
    target.newFlag = null;
    target.laminatedImagesLayout = null;
  }
}
