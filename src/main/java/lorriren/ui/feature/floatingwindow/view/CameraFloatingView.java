/*
 * Renders a circular floating avatar. On each draw, drawToBuffer composes a white disc, the
 * current and next bitmaps and a thin ring into an offscreen square of side viewSize. onDraw then
 * paints a background over the larger outerSize square and copies that buffer into its centre
 * through a circular clip. The ratio kept by PreviewImageView chooses between a vertical wipe from
 * one bitmap to the other and a plain draw of the next bitmap.
 */
package lorriren.ui.feature.floatingwindow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import lorriren.R;

public class CameraFloatingView extends PreviewImageView {
    private float viewSize;
    private float outerSize;
    private RectF bounds;
    private Paint fillPaint;
    private Paint strokePaint;
    private Paint blendPaint;
    private Path clipPath;
    private Path outlinePath;
    private Canvas canvas;
    private Bitmap buffer;
    private Drawable background;
    private RectF destRect;

    public CameraFloatingView(Context context) {
        super(context);
    }

    public CameraFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initialize(getContext());
    }

    /**
     * Constructors never call this, so a view built in code must call it before it is measured or
     * drawn.
     */
    public void initialize(Context context) {
        viewSize = context.getResources().getDimension(R.dimen.dp60);
        setViewWith((int) viewSize);
        setViewHeight((int) viewSize);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        strokePaint.setStrokeWidth(3);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(context.getResources().getColor(R.color.font_white));

        blendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blendPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dock_android);
        // Each slot gets its own copy scaled to exactly viewSize square, matching the offsets
        // drawToBuffer uses.
        setNextBitmap(Bitmap.createScaledBitmap(bitmap, (int) viewSize, (int) viewSize, true));
        setCurrentBitmap(Bitmap.createScaledBitmap(bitmap, (int) viewSize, (int) viewSize, true));
        bounds = new RectF();
        updateRatio(1.0F);
        clipPath = new Path();
        outlinePath = new Path();
        clipPath.addCircle(viewSize / 2, viewSize / 2, viewSize/2, Path.Direction.CCW);
        outerSize = context.getResources().getDimension(R.dimen.dp80);
        // The outline is centred on the outer square with a radius 10 px beyond the disc, so it
        // trims only the buffer's corners: for a 120 px disc the corners sit about 85 px from
        // centre against a 70 px radius.
        outlinePath.addCircle(outerSize / 2, outerSize/2, viewSize/2 + 10, Path.Direction.CCW);
        background = context.getResources().getDrawable(R.drawable.floating_view_bg);
        // Background fills the whole outer square, centred on the fractional remainder
        int backgroundSize = (int) outerSize;
        int backgroundOffset = (int) ((outerSize - backgroundSize) / 2);
        background.setBounds(backgroundOffset, backgroundOffset,
                backgroundOffset + backgroundSize, backgroundSize + backgroundOffset);
        buffer = Bitmap.createBitmap((int) viewSize, (int) viewSize, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(buffer);
        destRect = new RectF();
        // Centres the buffer in the outer square: with viewSize 120 and outerSize 160 the margin
        // is 20, spanning 20..140 on both axes.
        destRect.set((outerSize - viewSize) / 2, (outerSize - viewSize) / 2,
                (outerSize - viewSize) / 2 + viewSize, (outerSize - viewSize) / 2 + viewSize);

        setShadowSize((int)(context.getResources().getDimension(R.dimen.dp22)));
    }

    @Override
    public int getViewWidth() {
        // Reports the disc size rather than outerSize, which FloatingView subtracts from the
        // screen width when clamping drags.
        return (int)viewSize;
    }

    /**
     * drawToBuffer takes its disc centre, radii and full-image destination from bounds.
     */
    public void updateRatio(float ratio){
        bounds.set(0 , 0, viewSize, viewSize);
        setRatio(ratio);
    }

    public void drawToBuffer() {
        // The fill sits 2 px inside the half-width and the 3 px ring below 1 px inside, so the
        // ring overlaps the disc edge.
        canvas.drawCircle(bounds.width() / 2, bounds.height() / 2, bounds.width() / 2 - 2, fillPaint);
        // While the ratio is below 1 the current bitmap slides out above the incoming next bitmap
        if (getCurrentBitmap() != null && getRatio() < 1) {
            // For viewSize 120 and ratio 0.25 the outgoing bitmap gets alpha 191, a clip from y 1
            // to 88 and an offset of y -15. The incoming bitmap is clipped from y 91 to 118 and
            // drawn at y 45, and the boundary rises as the ratio grows.
            blendPaint.setAlpha((int) (255 * (1 - getRatio())));
            canvas.save();
            canvas.clipRect(1, 1, viewSize - 2, viewSize * (1 - getRatio()) - 2);
            canvas.drawBitmap(getCurrentBitmap(), 0, -viewSize * getRatio() / 2, blendPaint);
            canvas.restore();
            blendPaint.setAlpha(255);
            canvas.save();
            canvas.clipRect(1, viewSize * (1 - getRatio()) + 1, viewSize - 2, viewSize - 2);
            canvas.drawBitmap(getNextBitmap(), 0, viewSize * (1 - getRatio()) / 2, blendPaint);
            canvas.restore();
            blendPaint.setAlpha(255);
        } else {
            canvas.drawBitmap(getNextBitmap(), null, bounds, blendPaint);
        }
        canvas.drawCircle(bounds.width() / 2, bounds.height() / 2, bounds.width() / 2 - 1, strokePaint);
        canvas.clipPath(clipPath);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The buffer is rebuilt before anything reaches the view canvas; the background goes
        // first, so the clipped buffer lands on top.
        drawToBuffer();
        background.draw(canvas);
        canvas.clipPath(outlinePath);
        canvas.drawBitmap(buffer, null, destRect, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and always takes the outerSize square.
        setMeasuredDimension((int) outerSize, (int) outerSize);
    }
}
