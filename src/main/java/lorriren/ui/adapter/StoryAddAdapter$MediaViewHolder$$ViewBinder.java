/*
 * Binds a story media row: finds the media view by id and stores it in the holder's mediaView,
 * then wires the close button to the holder's onCloseClick through ButterKnife's debouncing
 * listener, which ignores rapid repeat clicks. Unbinding clears only mediaView.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tc.lorriren.R;

public class StoryAddAdapter$MediaViewHolder$$ViewBinder<T extends StoryAddAdapter.MediaViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.media, "field 'mediaView'");
    target.mediaView = finder.castView(view, R.id.media, "field 'mediaView'");
    view = finder.findRequiredView(source, R.id.close, "method 'onCloseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mediaView = null;
  }
}
