/*
 * Fills the four view fields of a story row holder from its item view. cover, title and info are
 * cast to their declared types, while shareBtn is kept as a plain View.
 */
package lorriren.guest.fragment;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;

public class GuestStoryListFragment$StoryListAdapter$StoryViewHolder$$ViewBinder<T extends GuestStoryListFragment.StoryListAdapter.StoryViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.cover = finder.castView(view, R.id.cover, "field 'cover'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.info, "field 'info'");
    target.info = finder.castView(view, R.id.info, "field 'info'");
    view = finder.findRequiredView(source, R.id.share, "field 'shareBtn'");
    target.shareBtn = view;
  }

  /**
   * All four fields are cleared so that an unbound holder no longer holds references to its row's
   * views.
   */
  @Override public void unbind(T target) {
    target.cover = null;
    target.title = null;
    target.info = null;
    target.shareBtn = null;
  }
}
