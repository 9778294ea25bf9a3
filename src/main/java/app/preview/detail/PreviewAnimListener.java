/*
 * Reacts to the end of a page's 360p thumbnail animation. It logs under the view's log prefix,
 * then asks that same view to load its 1080 thumbnail step.
 */
package app.preview.detail;

import android.animation.Animator;

import cn.lorriren.presentation.ui.preview.PreviewBigImgView;

import app.anim.AnimatorEndListener;
import app.util3.Logger2;

public class PreviewAnimListener extends AnimatorEndListener {
    public final PreviewBigImgView view;

    public PreviewAnimListener(PreviewBigImgView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Logger2.debug("PreviewBigImgView", view.logPrefix + " 360p animation end");
        view.load(PreviewBigImgView.LoadStep.LOAD_1080_THUMBNAIL);
    }
}
