package lorriren.ui.widget.decor;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 带文字的Drawable。可指定文本和背景。
 */
public class LetterDrawable extends Drawable {
    private Drawable text;
    private Drawable bg;
    private Rect textBounds;

    public LetterDrawable(Drawable text, Drawable bg) {
        this.text = text;
        this.bg = bg;
        textBounds = new Rect();
    }

    @Override
    public void draw(Canvas canvas) {
        // Background first, so the text is painted on top.
        this.bg.draw(canvas);
        this.text.draw(canvas);
    }

    @Override
    public void setAlpha(int i) {
        this.text.setAlpha(i);
        this.bg.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.text.setColorFilter(colorFilter);
        this.bg.setColorFilter(colorFilter);
    }

    /**
     * Opacity and intrinsic size come from the background alone; the text's own size does not
     * affect them.
     */
    @Override
    public int getOpacity() {
        return this.bg.getOpacity();
    }

    @Override
    public int getIntrinsicWidth() {
        return this.bg.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return this.bg.getIntrinsicHeight();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        bg.setBounds(bounds);
        // text居中处理
        textBounds.set(0, 0, text.getIntrinsicWidth(), text.getIntrinsicHeight());
        // Text keeps its intrinsic size and is centred: bounds 100x60 with text 40x20 give offset
        // (30,20) from the bounds' top-left. Larger text gets a negative offset and overhangs equally on both sides.
        textBounds.offset(bounds.left + (bounds.width() - text.getIntrinsicWidth()) / 2,
                bounds.top + (bounds.height() - text.getIntrinsicHeight()) / 2);
        text.setBounds(textBounds);
    }
}
