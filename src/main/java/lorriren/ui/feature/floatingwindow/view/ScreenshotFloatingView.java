/*
 * Draws a rectangular screenshot thumbnail, 18% of the screen in each dimension, framed by a
 * nine-patch shadow. The view measures to the thumbnail plus shadow margins. On each draw,
 * drawPreview composes a white backdrop and the current/next bitmaps into an offscreen buffer of
 * thumbnail size, then onDraw paints the shadow and the buffer centred over it. The ratio in
 * PreviewImageView chooses between a vertical wipe and the next bitmap drawn centred at its own
 * size.
 */
package lorriren.ui.feature.floatingwindow.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import lorriren.R;
import lorriren.common.util.DensityUtils;

public class ScreenshotFloatingView extends PreviewImageView {
    private Paint fillPaint;
    private Paint strokePaint;
    private Paint blendPaint;

    private NinePatchDrawable shadowDrawable;

    private Bitmap buffer;
    private Canvas canvas;

    private int totalWidth;
    private int totalHeight;

    private RectF outerRect;
    private RectF destRect;

    public ScreenshotFloatingView(Context context) {
        super(context);
    }

    public ScreenshotFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenshotFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initialize(getContext());
    }

    /**
     * Only onFinishInflate calls this, and measuring or drawing needs it. Take a 1080x1920 screen
     * with shadowDistance 30 and 10 px nine-patch padding per side: the thumbnail is 194x345 and
     * the total is 274x425.
     */
    public void initialize(Context context) {
        Resources res = context.getResources();

        int shadowDistance = (int) res.getDimension(R.dimen.dp12);
        shadowDrawable = (NinePatchDrawable) res.getDrawable(R.drawable.shadow);

        Rect paddingRect = new Rect();
        shadowDrawable.getPadding(paddingRect);

        totalWidth = (int) (DensityUtils.getScreenWidth(context) * 0.18);
        totalHeight = (int) (DensityUtils.getScreenHeight(context) * 0.18);

        // The thumbnail size goes to the base class before totalWidth/totalHeight grow, and later
        // steps read it back via getViewWidth/getViewHeight.
        setViewWith(totalWidth);
        setViewHeight(totalHeight);

        totalWidth = totalWidth + shadowDistance * 2 + paddingRect.left + paddingRect.right;
        totalHeight = totalHeight + shadowDistance * 2 + paddingRect.top + paddingRect.bottom;

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        strokePaint.setStrokeWidth(3);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(context.getResources().getColor(R.color.font_white));

        blendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blendPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        // destRect must exist before setNextBitmap runs, because the override rewrites it.
        destRect = new RectF();
        destRect.set(0f, 0f, getViewWidth(), getViewHeight());

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dock_android);
        // centerInView recycles the decoded resource, and both slots then share the one centred
        // copy.
        bitmap = centerInView(bitmap);
        setNextBitmap(bitmap);
        setCurrentBitmap(bitmap);

        setRatio(1);

        int viewWidth = getViewWidth();
        int viewHeight = getViewHeight();

        // The halving is integer division done before the float conversion. In the example left =
        // (274 - 194) / 2 - 10 = 30 and top = 30, so the shadow spans 30..244 by 30..395.
        float left = (totalWidth - viewWidth) / 2 - paddingRect.left;
        float top = (totalHeight - viewHeight) / 2 - paddingRect.top;

        shadowDrawable.setBounds((int) left, (int) top, (int) (viewWidth + left + paddingRect.left + paddingRect.right),
                (int) (viewHeight + top + paddingRect.top + paddingRect.bottom));

        buffer = Bitmap.createBitmap(getViewWidth(), getViewHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(buffer);

        float viewX = (totalWidth - getViewWidth()) / 2;
        float viewY = (totalHeight - getViewHeight()) / 2;
        // Thumbnail area inside the total bounds, 40..234 by 40..385 in the example; the
        // same-sized buffer is copied onto it.
        outerRect = new RectF(viewX, viewY, viewX + getViewWidth(), viewY + getViewHeight());

        // Each side's margin beyond the thumbnail is its padding plus shadowDistance, 40 px in the
        // example.
        setLeftShadowSize(paddingRect.left + shadowDistance);
        setTopShadowSize(paddingRect.top + shadowDistance);
        setRightShadowSize(paddingRect.right + shadowDistance);
        setBottomShadowSize(paddingRect.bottom + shadowDistance);
    }

    @Override
    public void setNextBitmap(Bitmap bitmap) {
        super.setNextBitmap(bitmap);

        // Centres the bitmap at its own size without scaling. A 100x100 bitmap in a 194x345
        // thumbnail lands at 47,122; a bitmap larger than the thumbnail gets negative offsets and
        // is cut at the buffer edges.
        int left = (getViewWidth() - bitmap.getWidth()) / 2;
        int top = (getViewHeight() - bitmap.getHeight()) / 2;

        destRect.set(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
    }

    private Bitmap centerInView(Bitmap src) {
        Bitmap centered = Bitmap.createBitmap(getViewWidth(), getViewHeight(), Bitmap.Config.ARGB_8888);

        try {
            Canvas canvas = new Canvas(centered);

            int left = (getViewWidth() - src.getWidth()) / 2;
            int top = (getViewHeight() - src.getHeight()) / 2;
            canvas.drawBitmap(src, null, new Rect(left, top, src.getWidth() + left, src.getHeight() + top), null);
            // src is recycled here, so callers must not draw it afterwards. If drawing throws, the
            // exception is swallowed and the returned bitmap may be empty.
            src.recycle();
        } catch (Exception e) {

        }

        return centered;
    }

    @Override
    public void adjustChildLayout(View imageView) {
        // This view is sized to the thumbnail alone and the passed view to the total including
        // shadow; the cast requires FrameLayout.LayoutParams here.
        FrameLayout.LayoutParams parentParams = (FrameLayout.LayoutParams) this.getLayoutParams();
        parentParams.width = getViewWidth();
        parentParams.height = getViewHeight();
        this.setLayoutParams(parentParams);

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = totalWidth;
        params.height = totalHeight;
        imageView.setLayoutParams(params);
    }

    private void drawPreview() {
        // The white fill covers the whole buffer, so nothing from the previous frame shows
        // through.
        canvas.drawRect(0, 0, getViewWidth(), getViewHeight(), fillPaint);

        // While the ratio is below 1 the current bitmap slides out above the incoming next bitmap
        if (getCurrentBitmap() != null && getRatio() < 1) {
            // At ratio 0.5 the outgoing bitmap is drawn at alpha 127 above y = height / 2 and the
            // incoming one below it. Both are drawn unscaled from x 0, not through destRect.
            blendPaint.setAlpha((int) (255 * (1 - getRatio())));
            canvas.save();
            canvas.clipRect(1, 1, getViewWidth() - 2, getViewHeight() * (1 - getRatio()) - 2);
            canvas.drawBitmap(getCurrentBitmap(), 0, -getViewHeight() * getRatio() / 2, blendPaint);
            canvas.restore();

            blendPaint.setAlpha(255);
            canvas.save();
            canvas.clipRect(1, getViewHeight() * (1 - getRatio()) + 1, getViewWidth() - 2, getViewHeight() - 2);
            canvas.drawBitmap(getNextBitmap(), 0, getViewHeight() * (1 - getRatio()) / 2, blendPaint);
            canvas.restore();
            blendPaint.setAlpha(255);
        } else {
            // Once the transition finishes, the next bitmap is drawn centred at its own size
            // through destRect.
            canvas.drawBitmap(getNextBitmap(), null, destRect, blendPaint);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawPreview();

        // The buffer drawn next covers the shadow's centre.
        shadowDrawable.draw(canvas);
        canvas.drawBitmap(buffer, null, outerRect, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs; the total includes the shadow margins on every side.
        setMeasuredDimension(totalWidth, totalHeight);
    }
}
