package app.preview.detail;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.lorriren.presentation.ui.preview.PreviewBigImgView;

public class PreviewGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final PreviewBigImgView view;

    public PreviewGestureListener(PreviewBigImgView view) {
        this.view = view;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // The scene can refuse the tap. The tap still counts as handled whenever a click listener
        // is set.
        if (view.clickListener != null && view.scene.canHandleTap()) {
            view.clickListener.onClick(view);
        }
        return view.clickListener != null;
    }
}
