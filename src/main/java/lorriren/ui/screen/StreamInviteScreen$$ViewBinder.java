/*
 * Binds the toolbar, list and fuzzy search box of a stream share screen by resource id, and nulls
 * them on unbind. Any missing id fails binding with the quoted field name.
 */
package lorriren.ui.screen;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import lorriren.ui.widget.FuzzyGrepSearchBox;

import tc.lorriren.R;

// Generated code from Butterknife. Do not modify!
public class StreamInviteScreen$$ViewBinder<T extends StreamInviteScreen> implements ViewBinder<T> {

  /**
   * Each of the three views is cast to its field type before it is stored.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.search_box, "field 'searchBox'");
    target.searchBox = finder.castView(view, R.id.search_box, "field 'searchBox'");
  }

  /**
   * Clears every field that bind set.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.listView = null;
    target.searchBox = null;
  }
}
