/*
 * Connects ContactViewHolder's name, extra and inviteBtn fields to views found by id in the row,
 * and nulls them again on unbind. name and extra are cast to their field types, while inviteBtn is
 * a plain View assigned as found.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class InviteContactAdapter$ContactViewHolder$$ViewBinder<T extends InviteContactAdapter.ContactViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.name = finder.castView((View) finder.findRequiredView(source, R.id.name,
        "field 'name'"), R.id.name, "field 'name'");
    target.extra = finder.castView((View) finder.findRequiredView(source, R.id.extra,
        "field 'extra'"), R.id.extra, "field 'extra'");
    target.inviteBtn = finder.findRequiredView(source, R.id.invite, "field 'inviteBtn'");
  }

  @Override
  public void unbind(T target) {
    target.name = null;
    target.extra = null;
    target.inviteBtn = null;
  }
}
