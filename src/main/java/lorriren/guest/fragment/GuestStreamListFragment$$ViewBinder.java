/*
 * Assigns GuestStreamListFragment's createStreamBtn from the view with id create_stream_btn,
 * failing if that view is missing, and clears it on unbind.
 */
package lorriren.guest.fragment;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;

public class GuestStreamListFragment$$ViewBinder<T extends GuestStreamListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.create_stream_btn, "field 'createStreamBtn'");
    target.createStreamBtn = view;
  }

  @Override public void unbind(T target) {
    target.createStreamBtn = null;
  }
}
