/*
 * Binds the stream-name screen's five required views into its fields by id, casting the edit text,
 * toolbar and list layout to their field types. unbind nulls all five. A missing id makes bind
 * throw, using the quoted field name in the message.
 */
package lorriren.ui.screen;

import tc.lorriren.R;

public class SetStreamNameScreen$$ViewBinder<T extends lorriren.ui.screen.SetStreamNameScreen> implements butterknife.ButterKnife.ViewBinder<T> {
	@Override
	public void bind(butterknife.ButterKnife.Finder finder, T target, Object source) {
		target.nameEdit = finder.castView((android.view.View) finder.findRequiredView(source, R.id.name_edit, "field 'nameEdit'"), R.id.name_edit, "field 'nameEdit'");
		target.toolbar = finder.castView((android.view.View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
		// The suggestion section and the clear button are plain View fields, so they are not cast.
		target.suggestPartView = (android.view.View) finder.findRequiredView(source, R.id.suggest_part, "field 'suggestPartView'");
		target.suggestListLayout = finder.castView((android.view.View) finder.findRequiredView(source, R.id.suggest_name_list, "field 'suggestListLayout'"), R.id.suggest_name_list, "field 'suggestListLayout'");
		target.nameClearBtn = (android.view.View) finder.findRequiredView(source, R.id.name_edit_clear_btn, "field 'nameClearBtn'");
	}

	public void unbind(T target) {
		target.nameEdit = null;
		target.toolbar = null;
		target.suggestPartView = null;
		target.suggestListLayout = null;
		target.nameClearBtn = null;
	}
}
