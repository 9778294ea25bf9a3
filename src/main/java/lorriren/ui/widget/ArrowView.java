/*
 * A custom view that fills its whole area with the font_white color and then draws thin bars along
 * its left and top edges in the font_disable color. Every constructor calls init, which sets the
 * bar thickness and the paint once. Each draw reuses them.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import lorriren.R;
import lorriren.common.util.DensityUtils;

public class ArrowView extends View {
    private int borderWidth = 0;
    private Paint paint = new Paint();

    public ArrowView(Context context) {
        super(context);
        init();
    }

    public ArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Bar thickness is half a density-independent pixel converted to whole pixels, worked out
        // once here rather than on every draw.
        borderWidth = DensityUtils.dpToPx(getContext(), 0.5f);
        paint.setColor(getResources().getColor(R.color.font_disable));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(getResources().getColor(R.color.font_white));
        // draw two sides line of rectangle
        canvas.drawRect(0, 0, borderWidth, getHeight() - 1, paint);
        canvas.drawRect(0, 0, getWidth() - 1, borderWidth, paint);
    }
}
