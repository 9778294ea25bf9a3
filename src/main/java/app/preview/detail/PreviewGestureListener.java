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
        // A page with no scene takes no tap. The tap still counts as handled whenever a click listener
        // is set.
        if (view.clickListener != null && view.scene != null) {
            view.clickListener.onClick(view);
        }
        return view.clickListener != null;
    }
}
