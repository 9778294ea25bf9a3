/*
 * Binds a SetStreamNameScreen to a view tree. bind finds the name field, toolbar, suggestion
 * section, suggestion list and clear button by id in source and stores them in the target's
 * fields. unbind nulls all five.
 */
package lorriren.ui.feature.share;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;

public class SetStreamNameScreen$$ViewBinder<T extends SetStreamNameScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name_edit, "field 'nameEdit'");
    target.nameEdit = finder.castView(view, R.id.name_edit, "field 'nameEdit'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.suggest_part, "field 'suggestPartView'");
    // suggestPartView and nameClearBtn are declared as plain View, so the found view is assigned
    // directly; the other three go through castView to reach their declared types.
    target.suggestPartView = view;
    view = finder.findRequiredView(source, R.id.suggest_name_list, "field 'suggestListLayout'");
    target.suggestListLayout = finder.castView(view, R.id.suggest_name_list, "field 'suggestListLayout'");
    view = finder.findRequiredView(source, R.id.name_edit_clear_btn, "field 'nameClearBtn'");
    target.nameClearBtn = view;
  }

  @Override public void unbind(T target) {
    target.nameEdit = null;
    target.toolbar = null;
    target.suggestPartView = null;
    target.suggestListLayout = null;
    target.nameClearBtn = null;
  }
}
