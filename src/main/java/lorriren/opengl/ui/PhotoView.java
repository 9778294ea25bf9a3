/*
 * Draws the adapter's current bitmap centred in the view, scaled to fit and turned by the item's
 * rotation, over whatever GLView.render draws first. Touches that reach onTouch go to a
 * GestureDetector. Taps go to the Listener, and a fling that is more horizontal than vertical asks
 * the adapter to move one page. The adapter calls onCurrentImageUpdated after a decode, which
 * takes the item's rotation, redraws the view and tells the Listener. Nothing is drawn until
 * resume is first called, or between pause and resume.
 */
package lorriren.opengl.ui;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import lorriren.opengl.app.PhotoDataAdapter;
import lorriren.opengl.data.MediaItem;
import lorriren.opengl.glrenderer.GLCanvas;
import lorriren.opengl.manager.GalleryHelper;
import lorriren.opengl.util.Path;

/**
 * Stand-in for the GL photo viewer's photo page (a renderer is not rebuilt; see README): draws the
 * model's current photo fitted in its box and turned by its rotation, pages on a horizontal fling
 * and reports taps.
 */
public class PhotoView extends GLView {
    /**
     * getPlayIconSize turns this into pixels by display density; for example, 48 at density 2.0
     * gives 96.
     */
    private static final int PLAY_ICON_DP = 48;

    private final GalleryHelper mHelper;
    private final GestureDetector mGestureDetector;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private PhotoDataAdapter mModel;
    private Listener mListener;
    private int mRotation;
    private boolean mPaused = true;

    public interface Listener {
        void onSingleTapUp(int x, int y);

        void onSingleTapConfirmed(int x, int y);

        void onFullScreenChanged(boolean full);

        void onActionBarAllowed(boolean allowed);

        void onActionBarWanted();

        void onCurrentImageUpdated();

        void onDeleteImage(Path path, int offset);

        void onUndoDeleteImage();

        void onCommitDeleteImage();

        void onFilmModeChanged(boolean enabled);

        void onPictureCenter(boolean isCamera);

        void onUndoBarVisibilityChanged(boolean visible);
    }

    public PhotoView(GalleryHelper helper) {
        mHelper = helper;
        mGestureDetector = new GestureDetector(helper.getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // The detector reports taps and flings only when onDown returns true.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mListener != null) mListener.onSingleTapUp((int) e.getX(), (int) e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) mListener.onSingleTapConfirmed((int) e.getX(), (int) e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling whose horizontal and vertical speeds are equal is ignored. A leftward
                // fling (negative velocityX) moves to the next index, and a rightward one moves to
                // the previous index.
                if (mModel == null || Math.abs(velocityX) <= Math.abs(velocityY)) return false;
                // moveTo returns false at either end of the set, so the fling then counts as
                // unhandled.
                return mModel.moveTo(mModel.getCurrentIndex() + (velocityX < 0 ? 1 : -1));
            }
        });
    }

    public void setModel(PhotoDataAdapter model) {
        mModel = model;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void resume() {
        mPaused = false;
        invalidate();
    }

    public void pause() {
        mPaused = true;
    }

    public int getPlayIconSize() {
        return Math.round(PLAY_ICON_DP * mHelper.getActivity().getResources().getDisplayMetrics().density);
    }

    /** Called by the model when the photo at its current index is decoded. */
    public void onCurrentImageUpdated(MediaItem item) {
        // The base MediaItem gives 0.
        mRotation = item.getRotation();
        invalidate();
        if (mListener != null) mListener.onCurrentImageUpdated();
    }

    @Override
    protected void render(GLCanvas canvas) {
        super.render(canvas);
        Bitmap bitmap = mModel == null ? null : mModel.getCurrentBitmap();
        // The recycled check keeps a freed bitmap from being drawn.
        if (mPaused || bitmap == null || bitmap.isRecycled()) return;
        // For 90 or 270 degrees, width and height swap for fitting. For example, a 400x300 bitmap
        // at 90 degrees in a 1080x1920 view gives w 300, h 400 and scale min(3.6, 4.8) = 3.6.
        boolean turned = mRotation % 180 != 0;
        float w = turned ? bitmap.getHeight() : bitmap.getWidth();
        float h = turned ? bitmap.getWidth() : bitmap.getHeight();
        float scale = Math.min(getWidth() / w, getHeight() / h);
        canvas.save(-1);
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        canvas.getCanvas().rotate(mRotation);
        float dw = bitmap.getWidth() * scale / 2f;
        float dh = bitmap.getHeight() * scale / 2f;
        // The rectangle is centred on the origin, so the rotation turns it about the view's
        // centre. With the example numbers it spans 1440x1080 before the turn and 1080x1440 after
        // it.
        canvas.getCanvas().drawBitmap(bitmap, null, new RectF(-dw, -dh, dw, dh), mPaint);
        canvas.restore();
    }

    @Override
    protected boolean onTouch(MotionEvent event) {
        // Only touches that no child component handled arrive here.
        return mGestureDetector.onTouchEvent(event);
    }
}
