/*
 * Fills the toolbar field of FullScreenFrameLayout from the view with id toolbar when bound,
 * failing if that view is missing, and clears the field again on unbind.
 */
package lorriren.ui.widget;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class FullScreenFrameLayout$$ViewBinder<T extends FullScreenFrameLayout> implements ViewBinder<T> {
	@Override
	public void bind(Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
		target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
	}

	@Override
	public void unbind(T target) {
		target.toolbar = null;
	}
}
