/*
 * A GL view that draws the launcher icon as a texture in a 500 by 500 square at its origin, then a
 * line from (0, 0) to (100, 100), both after the base rendering.
 */
package lorriren.opengl.MyActivity;

import android.content.Context;

import lorriren.opengl.R;
import lorriren.opengl.glrenderer.GLCanvas;
import lorriren.opengl.glrenderer.GLPaint;
import lorriren.opengl.glrenderer.ResourceTexture;
import lorriren.opengl.ui.GLView;

class MyResourceView extends GLView {
    private final float mMatrix[] = new float[16];
    private ResourceTexture resourceTexture;
    final MyState state;
    public MyResourceView(MyState myState, Context context) {
        this.state = myState;
        resourceTexture = new ResourceTexture(context, R.mipmap.ic_launcher);
    }

    @Override
    protected void onLayout(
            boolean changeSize, int left, int top, int right, int bottom) {
        super.onLayout(changeSize, left, top, right, bottom);
    }

    @Override
    protected void render(GLCanvas canvas) {
        super.render(canvas);
        // The texture content is updated on the canvas before each draw, on every frame.
        resourceTexture.updateContent(canvas);
        resourceTexture.draw(canvas, 0, 0, 500, 500);
        // A new paint is built on each render.
        GLPaint paint=new GLPaint();
        paint.setColor(0xff335588);
        canvas.drawLine(0,0,100,100,paint);
    }

}
