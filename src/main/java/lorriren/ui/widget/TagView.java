/*
 * A TextView that draws a tinted border drawable over its text. setTag colors the border and text
 * by tag type, and setRelatedItem uses neutral line and font colors. Both go through setStyle,
 * which sets the padding, text color and border, so one of them must be called before the view is
 * drawn because onDraw uses that border.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.TextView;

import lorriren.model.data.SearchRelatedItem;
import lorriren.model.data.Tag;

import solid.util.ViewUtils;

import tc.lorriren.R;

public class TagView extends TextView {

    private Drawable border;
    private Rect drawingRect = new Rect();

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overloads, rather than overrides, View.setTag(Object), so a call with a static Tag type
     * lands here and no view tag is stored.
     */
    public void setTag(@NonNull Tag tag) {

        int borderColor;
        int textColor;
        // Type 4 and type 2 get their own colors, and any other value falls back to the category
        // color.
        if (tag.type == 4) {
            borderColor = textColor = getResources().getColor(R.color.tag_entity);
        } else if (tag.type == 2){
            borderColor = textColor = getResources().getColor(R.color.tag_location);
        } else {
            borderColor = textColor = getResources().getColor(R.color.tag_category);
        }


        setStyle(borderColor, textColor);

        setText(tag.displayName);
    }

    public void setRelatedItem(@NonNull SearchRelatedItem relatedItem) {

        int borderColor = getResources().getColor(R.color.line2);
        int textColor = getResources().getColor(R.color.font2);

        setStyle(borderColor, textColor);

        setText(relatedItem.query);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Caches the full view bounds so onDraw does not rebuild the rectangle each frame.
        drawingRect.set(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The border is painted after the text, so it sits on top.
        super.onDraw(canvas);
        border.setBounds(drawingRect);
        border.draw(canvas);
    }

    private void setStyle(int borderColor, int textColor) {
        int hPadding = getResources().getDimensionPixelSize(R.dimen.preview_tag_h_padding);
        int vPadding = getResources().getDimensionPixelSize(R.dimen.preview_tag_v_padding);
        setPadding(hPadding, vPadding, hPadding, vPadding);

        setTextColor(textColor);

        // Creates a new tinted drawable on each call, so switching content never reuses an old
        // tint.
        border = ViewUtils.getTintDrawable(getContext(), borderColor, R.drawable.btn_tag);
    }
}
