package lorriren.ui.feature.main.photos;

import lorriren.ui.feature.preview.PreviewCallback;

/** A preview opened from the photos tab gives the main screen its tab bar back when it closes. */
final class PreviewCallbackImpl implements PreviewCallback {
    private final PhotosFragment fragment;

    PreviewCallbackImpl(PhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreviewClosed() {
        fragment.showMainTabBar();
    }
}
