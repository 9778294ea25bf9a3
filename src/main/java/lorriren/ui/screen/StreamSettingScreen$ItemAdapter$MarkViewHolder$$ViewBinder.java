/*
 * Fills the avatar and name fields of an invite or minus cell holder from the cell's view, and
 * clears both on unbind.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class StreamSettingScreen$ItemAdapter$MarkViewHolder$$ViewBinder<T extends StreamSettingScreen.ItemAdapter.MarkViewHolder> implements ViewBinder<T> {

  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avator'");
    target.avator = finder.castView(view, R.id.avatar, "field 'avator'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
  }

  /**
   * Only these two fields are bound, so only these two are cleared.
   */
  @Override public void unbind(T target) {
    target.avator = null;
    target.name = null;
  }
}
