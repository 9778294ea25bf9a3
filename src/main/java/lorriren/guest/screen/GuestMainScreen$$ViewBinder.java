/*
 * Binds the required views of a GuestMainScreen, which are the pager, four tab containers and
 * three red-dot indicators, and nulls all eight fields on unbind. A layout missing any of these
 * ids fails the bind, with the field name taken from the description string.
 */
package lorriren.guest.screen;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;

public class GuestMainScreen$$ViewBinder<T extends lorriren.guest.screen.GuestMainScreen>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tab_lib, "field 'tabLib'");
    // The tab fields are declared as plain View, so the found view is stored without a cast.
    target.tabLib = view;
    view = finder.findRequiredView(source, R.id.tab_stream, "field 'tabStream'");
    target.tabStream = view;
    view = finder.findRequiredView(source, R.id.tab_search, "field 'tabSearch'");
    target.tabSearch = view;
    view = finder.findRequiredView(source, R.id.tab_mine, "field 'tabMine'");
    target.tabMine = view;
    view = finder.findRequiredView(source, R.id.mine_point, "field 'minePoint'");
    // The red-dot fields are cast to RedDotView, so a view of another type under these ids fails
    // here rather than later.
    target.minePoint = finder.castView(view, R.id.mine_point, "field 'minePoint'");
    view = finder.findRequiredView(source, R.id.stream_point, "field 'streamPoint'");
    target.streamPoint = finder.castView(view, R.id.stream_point, "field 'streamPoint'");
    view = finder.findRequiredView(source, R.id.suggestion_point, "field 'suggestionPoint'");
    target.suggestionPoint = finder.castView(view, R.id.suggestion_point, "field 'suggestionPoint'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.tabLib = null;
    target.tabStream = null;
    target.tabSearch = null;
    target.tabMine = null;
    target.minePoint = null;
    target.streamPoint = null;
    target.suggestionPoint = null;
  }
}
