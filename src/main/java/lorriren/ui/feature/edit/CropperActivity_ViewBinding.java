/*
 * Connects CropperActivity to its layout: the constructor fills the cropper view field and
 * attaches click listeners to the rotate and wallpaper buttons, and unbind undoes both. Each click
 * handler and unbind first asks PatchProxy whether it supports that method number and, if so,
 * dispatches through it instead of running the normal body.
 */
package lorriren.ui.feature.edit;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.common.ui.widget.cropper.CropperImageView;

public class CropperActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cleared by unbind; null means the bindings are already gone.
     */
    private CropperActivity target;

    /**
     * Kept so unbind can detach the listeners.
     */
    private View rotateButton;
    private View wallpaperButton;

    public CropperActivity_ViewBinding(final CropperActivity target, View source) {
        this.target = target;

        // Butter Knife's required lookups throw if the id is missing from the layout, naming the
        // field or method in the message.
        target.cropperImageView = Utils.findRequiredViewAsType(source, R.id.cropper_image_view, "field 'cropperImageView'", CropperImageView.class);
        View rotateView;
        rotateButton = rotateView = Utils.findRequiredView(source, R.id.rotate_button, "method 'onRotateClicked'");
        // Debouncing drops a click that arrives right after another one, so a quick double tap
        // does not run the handler twice.
        rotateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // When PatchProxy reports support, the click goes through accessDispatch and
                // onRotateClicked is skipped.
                if (PatchProxy.isSupport(new Object[]{clickedView}, this, changeQuickRedirect, false, 11548, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{clickedView}, this, changeQuickRedirect, false, 11548, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onRotateClicked();
                }
            }
        });
        View wallpaperView;
        wallpaperButton = wallpaperView = Utils.findRequiredView(source, R.id.set_wallpaper_button, "method 'onWallpaperClicked'");
        wallpaperView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                if (PatchProxy.isSupport(new Object[]{clickedView}, this, changeQuickRedirect, false, 11549, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{clickedView}, this, changeQuickRedirect, false, 11549, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onWallpaperClicked();
                }
            }
        });
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11547, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11547, new Class[0], Void.TYPE);
        } else {
            CropperActivity target = this.target;
            // A second unbind throws instead of silently succeeding.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            target.cropperImageView = null;

            // Removing the listeners drops the views' references to the activity held through
            // target.
            rotateButton.setOnClickListener(null);
            rotateButton = null;
            wallpaperButton.setOnClickListener(null);
            wallpaperButton = null;
        }
    }
}
