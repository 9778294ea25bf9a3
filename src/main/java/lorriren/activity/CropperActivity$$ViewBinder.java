/*
 * Connects a CropperActivity to its layout with ButterKnife: it stores the cropper view in the
 * target's field and sends clicks on the rotate and set-wallpaper buttons to the matching target
 * methods. unbind only clears the view field.
 */
package lorriren.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import solid.ui.widget.cropper.CropperView;

import tc.lorriren.R;

public class CropperActivity$$ViewBinder<T extends CropperActivity> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        target.cropperView = ((CropperView) finder.castView((View) finder.findRequiredView(source, R.id.cropper,
                "field 'cropperView'"), R.id.cropper, "field 'cropperView'"));
        // findRequiredView fails when the id is missing from the layout, and the text names the
        // member in that error. The local is reused for the second button.
        View rotateButton = finder.findRequiredView(source, R.id.rotate_button, "method 'onRotateClicked'");
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession.
        rotateButton.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onRotateClicked();
            }
        });
        rotateButton = finder.findRequiredView(source, R.id.set_wallpaper_button, "method 'onWallpaperClicked'");
        rotateButton.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onWallpaperClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.cropperView = null;
    }

}
