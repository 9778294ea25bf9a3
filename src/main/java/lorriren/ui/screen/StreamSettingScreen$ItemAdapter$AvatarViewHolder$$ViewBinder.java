/*
 * Fills the four view fields of one member cell holder from that cell's view by resource id, and
 * clears them on unbind.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class StreamSettingScreen$ItemAdapter$AvatarViewHolder$$ViewBinder<T extends StreamSettingScreen.ItemAdapter.AvatarViewHolder> implements ViewBinder<T> {

  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The quoted descriptions use the field names as spelled, and appear only in lookup failures.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avator'");
    target.avator = finder.castView(view, R.id.avatar, "field 'avator'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    view = finder.findRequiredView(source, R.id.delete_hint, "field 'hint'");
    // The hint is kept as a plain View, so unlike the other three it is not cast.
    target.hint = view;
  }

  @Override public void unbind(T target) {
    target.avator = null;
    target.name = null;
    target.delete = null;
    target.hint = null;
  }
}
