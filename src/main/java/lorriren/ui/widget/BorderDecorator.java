package lorriren.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import tc.lorriren.R;

/**
 * Draws a border around a view, in the colour and width that the view's layout attributes give
 * (borderColor, borderWidth); a width of 0 draws nothing.
 */
public class BorderDecorator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BorderDecorator(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BorderDecorator);
        paint.setColor(a.getColor(R.styleable.BorderDecorator_borderColor, 0xFFE0E0E0));
        paint.setStrokeWidth(a.getDimension(R.styleable.BorderDecorator_borderWidth, 0f));
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
    }

    public void draw(View view, Canvas canvas) {
        float width = paint.getStrokeWidth();
        if (width <= 0f) {
            return;
        }
        float inset = width / 2;
        canvas.drawRect(inset, inset, view.getWidth() - inset, view.getHeight() - inset, paint);
    }
}
