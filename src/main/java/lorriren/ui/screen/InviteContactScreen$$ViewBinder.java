/*
 * Binds the three views that InviteContactScreen uses, taking each from the source by id and
 * casting it to the field's type. findRequiredView makes a missing id fail during bind, and the
 * quoted field name appears in the error. unbind clears the same three fields, so the screen drops
 * its view references.
 */
package lorriren.ui.screen;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import lorriren.ui.widget.FuzzyGrepSearchBox;

import tc.lorriren.R;

public class InviteContactScreen$$ViewBinder<T extends InviteContactScreen> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.invite_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.invite_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.grep_box, "field 'fuzzyGrepSearchBox'");
    target.fuzzyGrepSearchBox = finder.castView(view, R.id.grep_box, "field 'fuzzyGrepSearchBox'");
  }

  /**
   * Each field is set back to null, so using a view after unbind fails rather than touching a
   * detached view.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.listView = null;
    target.fuzzyGrepSearchBox = null;
  }
}
