/*
 * Forms one node of a view tree drawn onto a GLRootView. Each view holds its bounds in its
 * parent's coordinates and an ordered list of child components. render fills the background, then
 * draws each child shifted to its bounds' top-left corner, so later children cover earlier ones.
 * dispatchTouchEvent walks the children in reverse, so the topmost one under the point gets the
 * event first, and onTouch gets it last. invalidate climbs the parent chain to the root set by
 * attachToRoot.
 */
package lorriren.opengl.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.ArrayList;

import lorriren.opengl.glrenderer.GLCanvas;

/**
 * Stand-in for the GL photo viewer's view (a renderer is not rebuilt; see README): a box laid out
 * in its parent, drawn on a plain canvas with its components on top.
 */
public class GLView {
    protected final Rect mBounds = new Rect();
    private final ArrayList<GLView> mComponents = new ArrayList<>();
    private GLView mParent;
    private GLRootView mRoot;
    private float[] mBackgroundColor;

    public void addComponent(GLView component) {
        // The list allows duplicates, so a component added twice is drawn twice and tested twice
        // for touches.
        component.mParent = this;
        mComponents.add(component);
        invalidate();
    }

    void attachToRoot(GLRootView root) {
        mRoot = root;
    }

    public GLRootView getGLRoot() {
        // Only the top view holds mRoot. A view not yet in a tree attached to a root gets null,
        // and its invalidate then does nothing.
        return mParent != null ? mParent.getGLRoot() : mRoot;
    }

    /** The colour as intColorToFloatARGBArray gives it. */
    public void setBackgroundColor(float[] color) {
        mBackgroundColor = color;
        invalidate();
    }

    public void layout(int left, int top, int right, int bottom) {
        // Rect starts at all zeros, so a first layout to 0,0,0,0 reports no change.
        boolean changed = mBounds.left != left || mBounds.top != top || mBounds.right != right || mBounds.bottom != bottom;
        mBounds.set(left, top, right, bottom);
        onLayout(changed, left, top, right, bottom);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    public int getWidth() {
        return mBounds.width();
    }

    public int getHeight() {
        return mBounds.height();
    }

    public void invalidate() {
        GLRootView root = getGLRoot();
        // postInvalidate can be called off the UI thread as well.
        if (root != null) root.postInvalidate();
    }

    protected void render(GLCanvas canvas) {
        if (mBackgroundColor != null) {
            canvas.getCanvas().save();
            // drawColor fills the whole clip, so the clip keeps the colour inside this view's box.
            canvas.getCanvas().clipRect(0, 0, getWidth(), getHeight());
            // The array holds alpha, red, green and blue as 0 to 1 values; for example {0.5, 1, 1,
            // 1} gives argb(128, 255, 255, 255), half-transparent white.
            canvas.getCanvas().drawColor(Color.argb(Math.round(mBackgroundColor[0] * 255), Math.round(mBackgroundColor[1] * 255),
                    Math.round(mBackgroundColor[2] * 255), Math.round(mBackgroundColor[3] * 255)));
            canvas.getCanvas().restore();
        }
        for (GLView component : mComponents) {
            // Save and restore keep one child's translation from shifting the next child.
            canvas.save(-1);
            canvas.translate(component.mBounds.left, component.mBounds.top);
            component.render(canvas);
            canvas.restore();
        }
    }

    /** The topmost component under the touch gets it first, in its own coordinates. */
    boolean dispatchTouchEvent(MotionEvent event) {
        for (int i = mComponents.size() - 1; i >= 0; i--) {
            GLView component = mComponents.get(i);
            if (component.mBounds.contains((int) event.getX(), (int) event.getY())) {
                // The shift is undone afterwards, so siblings and onTouch see the original point;
                // for example, a child at left 100 and top 50 gets a touch at (130, 70) as (30,
                // 20).
                event.offsetLocation(-component.mBounds.left, -component.mBounds.top);
                boolean handled = component.dispatchTouchEvent(event);
                event.offsetLocation(component.mBounds.left, component.mBounds.top);
                if (handled) return true;
            }
        }
        return onTouch(event);
    }

    protected boolean onTouch(MotionEvent event) {
        return false;
    }
}
