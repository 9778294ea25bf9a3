package lorriren.ui.feature.preview;

import lorriren.presentation.ui.RequestPermissionActivity;

/**
 * Hands the storage request's answer to LocalPreviewActivity: the preview shows on a grant, the
 * activity closes otherwise.
 */
final class PermissionGrantCallback implements RequestPermissionActivity.PermissionCallback {
    private final LocalPreviewActivity activity;
    private final Runnable showPreview;

    PermissionGrantCallback(LocalPreviewActivity activity, Runnable showPreview) {
        this.activity = activity;
        this.showPreview = showPreview;
    }

    @Override
    public void onResult(boolean granted) {
        activity.runOrFinish(showPreview, granted);
    }
}
