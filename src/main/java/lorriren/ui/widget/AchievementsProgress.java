/*
 * Draws a rounded progress bar along the bottom of the view, with a label bubble at the top
 * showing a value formatted from size and centered over the end of the fill. setProgress() stores
 * the percentage and size, formats and measures the label, then invalidates. onDraw() draws the
 * outlined track and the fill, and then, once a label exists, draws the bubble background and the
 * centered text at the fill's end. Colors, dimensions and the bubble drawable are read from
 * resources once in init(), which every constructor calls.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import lorriren.ui.converter.SizeFormatter;

import tc.lorriren.R;

public class AchievementsProgress extends View {
    private Paint borderPaint;
    private RectF borderRectF;
    private float borderWidth;
    private float borderCorner;

    private float progressCorner;
    private RectF progressRectF;
    private Paint progressPaint;
    private float progressHeight;

    private Drawable textBg;
    private String text;
    private float textVerticalPadding;
    private float textHorizontalPadding;
    private float textWidth;
    private float textHeight;

    private TextPaint textPaint;
    private int accentColor;

    /**
     * Percentage used by onDraw() as progress / 100 of the inner track width, so values outside
     * 0..100 push the fill end past the track.
     */
    private int progress;
    private long size;

    public AchievementsProgress(Context context) {
        super(context);
        init(context);
    }

    public AchievementsProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AchievementsProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The label's measured bounds plus padding give the bubble size, so they must be recomputed
     * whenever the text changes, before the invalidate triggers onDraw().
     */
    public void setProgress(int progress, long size) {
        int previousProgress = this.progress;

        this.progress = progress;
        this.size = size;
        text = SizeFormatter.getAward(size);
        Rect bound = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bound);

        textWidth = bound.width() + 2 * textHorizontalPadding;
        textHeight = bound.height() + 2 * textVerticalPadding;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The translate below moves the origin to the bar's top edge, so the canvas is restored
        // before the bubble, which is drawn in untranslated view coordinates.
        final int restoreFlag = canvas.save();

        canvas.translate(0, getHeight() - progressHeight);
        borderRectF.set(0, 0, getWidth(), progressHeight);
        canvas.drawRoundRect(borderRectF, borderCorner, borderCorner, borderPaint);

        // The fill starts inside the stroked border and spans width minus four border widths; for
        // example, with width 400, border 2 and progress 50 this gives 4 + 392 * 50 / 100 = 200.
        float pos = 2 * borderWidth + (getWidth() - 4 * borderWidth) * progress / 100;

        progressRectF.set(2 * borderWidth, 2 * borderWidth, pos, progressHeight - 2 * borderWidth);
        canvas.drawRoundRect(progressRectF, progressCorner, progressCorner, progressPaint);

        canvas.restoreToCount(restoreFlag);

        // text stays null until the first setProgress(), so only the bar is drawn before then.
        if (text == null) {
            return;
        }

        // The bubble is centered horizontally on the fill end and spans from the top of the view
        // down to textHeight.
        textBg.setBounds((int) (pos - textWidth / 2), 0, (int) (pos + textWidth / 2), (int) textHeight);
        textBg.draw(canvas);

        // The cast applies to textHeight before the integer multiply and divide, so a height of
        // 30.5 gives a baseline of 30 * 2 / 3 = 20; the text is centered on pos by the CENTER
        // alignment set in init().
        canvas.drawText(text, (int) pos, (int) textHeight * 2/3, textPaint);
    }

    private void init(Context context) {
        // The same accent color is used for both the border stroke and the fill.
        accentColor = context.getResources().getColor(R.color.color3_normal);

        progressHeight = context.getResources().getDimension(R.dimen.achievements_progress_height);
        borderWidth = context.getResources().getDimension(R.dimen.achievements_progress_border_width);
        borderCorner = context.getResources().getDimension(R.dimen.achievements_progress_border_corner);
        progressCorner = context.getResources().getDimension(R.dimen.achievements_progress_corner);
        borderRectF = new RectF();
        borderPaint = new Paint();
        borderPaint.setColor(accentColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setAntiAlias(true);

        progressRectF = new RectF();
        progressPaint = new Paint();
        progressPaint.setColor(accentColor);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);

        textBg = context.getResources().getDrawable(R.drawable.space_bg);
        textHorizontalPadding = context.getResources().getDimension(R.dimen.achievements_progress_text_h_padding);
        textVerticalPadding = context.getResources().getDimension(R.dimen.achievements_progress_text_v_padding);
        textPaint = new TextPaint();
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.achievements_progress_text_size));
        textPaint.setAntiAlias(true);
        textPaint.setColor(context.getResources().getColor(R.color.font6));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }
}
