/*
 * Connects the seven view fields of a MySettingScreen to views found by resource id in the given
 * source, and clears them again. bind must run before the screen touches any of these fields, and
 * after unbind each field is null again, so the screen's click listeners and setProfile can no
 * longer use them.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class MySettingScreen$$ViewBinder<T extends MySettingScreen> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, putting the quoted field
    // description in the message; castView then casts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.avatar_item, "field 'avatarItem'");
    target.avatarItem = finder.castView(view, R.id.avatar_item, "field 'avatarItem'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.name_item, "field 'nameItem'");
    target.nameItem = finder.castView(view, R.id.name_item, "field 'nameItem'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.sex_item, "field 'sexItem'");
    target.sexItem = finder.castView(view, R.id.sex_item, "field 'sexItem'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
  }

  @Override
  public void unbind(T target) {
    // Each field is reset so the target stops holding references to the views of the source it was
    // bound to.
    target.toolbar = null;
    target.avatarItem = null;
    target.ivAvatar = null;
    target.nameItem = null;
    target.tvName = null;
    target.sexItem = null;
    target.tvSex = null;
  }
}
