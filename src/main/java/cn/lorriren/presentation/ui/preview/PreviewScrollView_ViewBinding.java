/*
 * Binds two child views, found by id in a source view, into a PreviewScrollView's fields, and
 * clears them again on unbind. The constructor fails if either view is missing or of the wrong
 * type. Call unbind only once, since a second call throws.
 */
package cn.lorriren.presentation.ui.preview;

import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import app.res2.ViewIds;

public class PreviewScrollView_ViewBinding implements Unbinder {
    public PreviewScrollView target;

    public PreviewScrollView_ViewBinding(PreviewScrollView target, View source) {
        this.target = target;
        target.previewBigImgView = Utils.findRequiredViewAsType(source, ViewIds.preview_big_image, "field 'previewBigImgView'", PreviewBigImgView.class);
        target.assetDetailStub = Utils.findRequiredViewAsType(source, ViewIds.asset_detail, "field 'assetDetailStub'", ViewStub.class);
    }

    @Override
    public void unbind() {
        PreviewScrollView bound = this.target;
        if (bound != null) {
            this.target = null;
            bound.previewBigImgView = null;
            bound.assetDetailStub = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
