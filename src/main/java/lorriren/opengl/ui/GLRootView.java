package lorriren.opengl.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import lorriren.opengl.glrenderer.GLCanvas;

/**
 * Stand-in for the GL photo viewer's surface (a renderer is not rebuilt; see README): a plain View
 * that lays out its content pane over its whole size, draws it with a Canvas and hands it the
 * touches.
 */
public class GLRootView extends View {
    private GLView mContentView;
    private boolean mPaused;

    public GLRootView(Context context) {
        super(context);
    }

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentPane(GLView content) {
        mContentView = content;
        content.attachToRoot(this);
        if (getWidth() > 0) content.layout(0, 0, getWidth(), getHeight());
        invalidate();
    }

    public void setPaused(boolean paused) {
        mPaused = paused;
        if (!paused) invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mContentView != null) mContentView.layout(0, 0, right - left, bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mContentView != null && !mPaused) mContentView.render(new GLCanvas(canvas));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mContentView != null && mContentView.dispatchTouchEvent(event);
    }
}
