package lorriren.ui.feature.main.photos;

import android.animation.ValueAnimator;

/** Moves the pull header with each frame of its collapse animation. */
final class HeaderTransUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final MosaicPullUploadingHeader header;

    HeaderTransUpdateListener(MosaicPullUploadingHeader header) {
        this.header = header;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        header.onCollapseUpdate(animation);
    }
}
