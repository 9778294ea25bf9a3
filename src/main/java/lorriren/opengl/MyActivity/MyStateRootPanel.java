/*
 * The root GL panel for MyState. On layout it places the resource view in a 500 by 500 square and
 * the photo view in a fixed 1500 by 1500 square at the origin, whatever the panel's size. On
 * render it wraps its children in a view point matrix centred on the panel.
 */
package lorriren.opengl.MyActivity;

import lorriren.opengl.glrenderer.GLCanvas;
import lorriren.opengl.ui.GLView;
import lorriren.opengl.util.GalleryUtils;

class MyStateRootPanel extends GLView {
    private final float mMatrix[] = new float[16];
    final MyState state;

    MyStateRootPanel(MyState myState) {
        this.state = myState;
    }

    @Override
    protected void onLayout(
            boolean changeSize, int left, int top, int right, int bottom) {
        super.onLayout(changeSize, left, top, right, bottom);
        state.myResourceView.layout(0, 0, 500, 500);
        GalleryUtils.setViewPointMatrix(mMatrix,
                (right - left) / 2, (bottom - top) / 2, -0.3f);
        state.photoView.layout(0, 0, 1500, 1500);
    }

    @Override
    protected void render(GLCanvas canvas) {
        // -1: save all state
        canvas.save(-1);
        canvas.multiplyMatrix(mMatrix, 0);
        invalidate();
        super.render(canvas);
        canvas.restore();
    }
}
