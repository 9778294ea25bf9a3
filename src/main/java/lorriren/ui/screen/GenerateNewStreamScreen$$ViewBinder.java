/*
 * Attaches a GenerateNewStreamScreen to its layout. bind resolves five required views by id,
 * casting three of them to EditText, Toolbar and LinearLayout and storing the other two as plain
 * View. unbind nulls all five fields. A missing id or a wrong view type makes bind fail, with the
 * quoted field name identifying the field.
 */
package lorriren.ui.screen;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class GenerateNewStreamScreen$$ViewBinder<T extends GenerateNewStreamScreen> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name_edit, "field 'nameEdit'");
    target.nameEdit = (EditText) finder.castView(view, R.id.name_edit, "field 'nameEdit'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.suggest_part, "field 'suggestPartView'");
    target.suggestPartView = view;
    view = finder.findRequiredView(source, R.id.suggest_name_list, "field 'suggestListLayout'");
    target.suggestListLayout = (LinearLayout) finder.castView(view, R.id.suggest_name_list, "field 'suggestListLayout'");
    view = finder.findRequiredView(source, R.id.name_edit_clear_btn, "field 'nameClearBtn'");
    target.nameClearBtn = view;
  }

  /**
   * Clearing every field lets the view tree be released after unbinding.
   */
  @Override public void unbind(T target) {
    target.nameEdit = null;
    target.toolbar = null;
    target.suggestPartView = null;
    target.suggestListLayout = null;
    target.nameClearBtn = null;
  }
}
