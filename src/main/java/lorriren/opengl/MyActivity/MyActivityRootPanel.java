/*
 * The root GL panel for MyActivity. On layout it stretches the activity's PhotoView over the whole
 * panel and computes a view point matrix centred on the panel. On render it applies that matrix
 * around the drawing of its children.
 */
package lorriren.opengl.MyActivity;

import lorriren.opengl.glrenderer.GLCanvas;
import lorriren.opengl.ui.GLView;
import lorriren.opengl.util.GalleryUtils;

class MyActivityRootPanel extends GLView {
    private final float mMatrix[] = new float[16];
    final MyActivity activity;
    MyActivityRootPanel(MyActivity activity) {
        this.activity=activity;
    }
    @Override
    protected void onLayout(
            boolean changeSize, int left, int top, int right, int bottom) {
        super.onLayout(changeSize, left, top, right, bottom);
        GalleryUtils.setViewPointMatrix(mMatrix,
                (right - left) / 2, (bottom - top) / 2, -0.3f);
        activity.photoView.layout(0, 0, right, bottom);
    }

    @Override
    protected void render(GLCanvas canvas) {
        // -1: save all state
        canvas.save(-1);
        canvas.multiplyMatrix(mMatrix, 0);
        invalidate();
        super.render(canvas);
        // Restoring undoes the matrix multiply, so drawing after this panel is not transformed.
        canvas.restore();
    }
}
