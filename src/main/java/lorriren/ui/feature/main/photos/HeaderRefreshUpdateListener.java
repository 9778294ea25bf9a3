package lorriren.ui.feature.main.photos;

import android.animation.ValueAnimator;

/** Moves the pull header with each frame of its animation to the refreshing position. */
final class HeaderRefreshUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final MosaicPullUploadingHeader header;

    HeaderRefreshUpdateListener(MosaicPullUploadingHeader header) {
        this.header = header;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        header.onRefreshUpdate(animation);
    }
}
