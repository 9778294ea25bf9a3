/*
 * Binds the contact placeholder row's choose-contact button. bind looks up R.id.choose_contact in
 * the source view and casts it into the holder's chooseContactButton field, failing if the view is
 * missing. unbind clears the field so the holder no longer keeps the view.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import tc.lorriren.R;

public class SelectContactAdapter$ContactPlaceHolder$$ViewBinder<T extends SelectContactAdapter.ContactPlaceHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.choose_contact, "field 'chooseContactButton'");
    target.chooseContactButton = finder.castView(view, R.id.choose_contact, "field 'chooseContactButton'");
  }

  @Override
  public void unbind(T target) {
    target.chooseContactButton = null;
  }
}
