package lorriren.preview.cview;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the photo view's gestures into zoom and drag: a zoomed photo moves under the finger, an
 * unzoomed one is dragged towards closing, a double tap zooms in or back, and a held finger
 * becomes a long press of the view.
 */
public class PhotoController implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    private final PhotoView view;
    private ZoomController zoomController;
    private OrientationState dragState;
    private DisplayState displayState;
    private PhotoView.OffsetListener offsetListener;
    private boolean touching;

    public PhotoController(PhotoView view) {
        this.view = view;
    }

    public void attach(ZoomController zoomController, OrientationState dragState, DisplayState displayState) {
        this.zoomController = zoomController;
        this.dragState = dragState;
        this.displayState = displayState;
    }

    public boolean isTouching() {
        return touching;
    }

    public void setOffsetListener(PhotoView.OffsetListener listener) {
        this.offsetListener = listener;
    }

    /** The finger was held still long enough: the gesture ends and the view's long click runs. */
    public void onLongPress() {
        release();
        view.performLongClick();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        touching = true;
        zoomController.setTouchActive(true);
        Rect bounds = zoomController.getImageBounds(0);
        dragState.reset(0, bounds, view.getWidth() / 2, view.getHeight() / 2);
        view.scheduleLongPress();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        release();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        view.cancelPendingLongPress();
        if (view.isThumbAnimating()) {
            return true;
        }
        if (zoomController.isScaled()) {
            displayState.setState(1);
            zoomController.scrollBy(distanceX, distanceY);
            if (offsetListener != null) {
                Rect bounds = zoomController.getImageBounds(0);
                offsetListener.onOffsetChanged(bounds.left, bounds.top);
            }
        } else if (dragState.drag(distanceX, distanceY)) {
            view.invalidate();
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // The view's own delayed message makes the long press; see onLongPress().
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        release();
        if (!zoomController.isScaled() && Math.abs(velocityX) > Math.abs(velocityY)) {
            view.flingPage(velocityX < 0 ? 1 : -1);
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        view.onSingleTap();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        view.cancelPendingLongPress();
        zoomController.toggleScale(e.getX(), e.getY());
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /** The finger lifted: a drag settles or closes, a moved zoomed image rests. */
    private void release() {
        view.cancelPendingLongPress();
        touching = false;
        displayState.setState(0);
        view.finishDrag();
        dragState.reset(0, zoomController.getImageBounds(0), view.getWidth() / 2, view.getHeight() / 2);
        view.onTouchRelease();
        view.invalidate();
    }
}
