/*
 * Assigns GuestStoryListFragment's storyList from the view with id list, cast to the field's
 * RecyclerView type, and clears it again on unbind.
 */
package lorriren.guest.fragment;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;

public class GuestStoryListFragment$$ViewBinder<T extends GuestStoryListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'storyList'");
    target.storyList = finder.castView(view, R.id.list, "field 'storyList'");
  }

  @Override public void unbind(T target) {
    target.storyList = null;
  }
}
