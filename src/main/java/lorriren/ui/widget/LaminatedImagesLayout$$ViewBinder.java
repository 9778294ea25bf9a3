/*
 * Connects the three image containers and three images of LaminatedImagesLayout to views by id,
 * each one required, and clears all six fields on unbind.
 */
package lorriren.ui.widget;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class LaminatedImagesLayout$$ViewBinder<T extends LaminatedImagesLayout> implements ViewBinder<T> {
	@Override
	public void bind(Finder finder, final T target, Object source) {
		View view;
		// Each lookup fails with its field description if the id is absent, and castView converts
		// the view to the field's declared type, so the layout must use the matching view classes.
		view = finder.findRequiredView(source, R.id.imageLayout1, "field 'imageLayout1'");
		target.imageLayout1 = finder.castView(view, R.id.imageLayout1, "field 'imageLayout1'");
		view = finder.findRequiredView(source, R.id.imageLayout2, "field 'imageLayout2'");
		target.imageLayout2 = finder.castView(view, R.id.imageLayout2, "field 'imageLayout2'");
		view = finder.findRequiredView(source, R.id.imageLayout3, "field 'imageLayout3'");
		target.imageLayout3 = finder.castView(view, R.id.imageLayout3, "field 'imageLayout3'");
		view = finder.findRequiredView(source, R.id.image1, "field 'image1'");
		target.image1 = finder.castView(view, R.id.image1, "field 'image1'");
		view = finder.findRequiredView(source, R.id.image2, "field 'image2'");
		target.image2 = finder.castView(view, R.id.image2, "field 'image2'");
		view = finder.findRequiredView(source, R.id.image3, "field 'image3'");
		target.image3 = finder.castView(view, R.id.image3, "field 'image3'");
	}

	@Override
	public void unbind(T target) {
		// Clearing every reference lets the bound views be released once the target is unbound.
		target.imageLayout1 = null;
		target.imageLayout2 = null;
		target.imageLayout3 = null;
		target.image1 = null;
		target.image2 = null;
		target.image3 = null;
	}
}
