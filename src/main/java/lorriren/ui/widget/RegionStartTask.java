package lorriren.ui.widget;

import android.view.View;

import lorriren.common.util.ViewUtils;

/** Starts the region scan once the view is laid out and its size is known. */
final class RegionStartTask implements ViewUtils.SizeCallback {
    private final FaceRegionAnimView view;

    RegionStartTask(FaceRegionAnimView view) {
        this.view = view;
    }

    @Override
    public void onSize(View root, int width, int height) {
        view.animateScan(root, width, height);
    }
}
