/*
 * Rounded image view that can paint a filled mask and a white stroke border over its image, both
 * as rounded rectangles inset from the view edges. Flags and colors are changed through the
 * setters and show up on the next draw. The overlay rectangle is built lazily in onDraw and
 * dropped whenever the size changes, so it always matches the current bounds.
 */
package lorriren.xeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

import lorriren.common.util.DensityUtils;
import lorriren.xeditor.R;

public final class FilterCoverView extends RoundedImageView {
    private boolean drawCover;
    private boolean drawMask;
    /**
     * Border width in pixels, used both for the stroke paint and to inset the overlay rectangle.
     */
    private int strokeWidth = 8;
    private Paint strokePaint;
    private Paint backgroundPaint;
    private RectF coverRect;

    private Paint maskPaint;
    private int maskColor;

    /**
     * initPaints replaces this with 4 dp converted to pixels.
     */
    private float cornerRadius = 4;

    public FilterCoverView(Context context) {
        super(context);
        initPaints(context);
    }

    public FilterCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public FilterCoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    public void setDrawCover(boolean drawCover) {
        this.drawCover = drawCover;
    }

    public void setDrawMask(boolean drawMask) {
        this.drawMask = drawMask;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        maskPaint.setColor(maskColor);
    }

    public void setRadius(float radius) {
        cornerRadius = radius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Forces onDraw to rebuild the overlay rectangle for the new size.
        coverRect = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (coverRect == null) {
            coverRect = new RectF();
            Rect tmpRect = new Rect();
            this.getDrawingRect(tmpRect);
            coverRect.set(tmpRect);
            // The inset is strokeWidth / 2 - 1 on each side, which is 3 pixels for a width of 8;
            // the stroke is centred on the rectangle edge, so 7 of its 8 pixels fall inside the
            // view.
            coverRect.inset((float) (strokeWidth / 2 - 1), (float) (strokeWidth / 2 - 1));
        }

        // The mask is drawn before the border, so the border stays on top when both are enabled.
        if (drawMask) {
            canvas.drawRoundRect(coverRect, cornerRadius, cornerRadius, maskPaint);
        }
        if (drawCover) {
            canvas.drawRoundRect(coverRect, cornerRadius, cornerRadius, strokePaint);
        }
    }

    private void initPaints(Context context) {
        cornerRadius = DensityUtils.dpToPx(context, 4.0F);
        // Passing the same radius to the parent keeps the image corners matched to the overlay;
        // setRadius later changes only the overlay radius.
        setCornerRadius(cornerRadius);

        maskColor = context.getResources().getColor(R.color.bling_sticker_fill);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(context.getResources().getColor(R.color.bling_sticker_mask));

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth((float) strokeWidth);
        strokePaint.setColor(Color.WHITE);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(maskColor);
    }
}
