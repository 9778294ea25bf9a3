/*
 * A rounded image view for avatars. It makes itself square using the measured width and rounds its
 * corners in proportion to the content width whenever layout changes its bounds. It keeps a white
 * border only while a drawable is present. Every constructor sets up the border, and every draw
 * adjusts it again.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

import lorriren.presentation.R;

public final class AvatarView extends RoundedImageView {
    public AvatarView(Context context) {
        super(context);
        initBorder(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBorder(context);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBorder(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured height is replaced by the measured width, so the view is always square
        // whatever height its parent offered.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // Uses integer division on the content width. A 100 px wide view with 10 px padding on
            // each side gets a corner radius of 80 / 5 = 16.
            setCornerRadius((right - left - getPaddingLeft() - getPaddingRight()) / 5);
        }
    }

    public void setAvatarBorderColor(Context context, int colorRes, int dimenRes) {
        setBorderColor(context.getResources().getColor(colorRes));
        // The width is given as a dimension resource id, the same form that initBorder and onDraw
        // use.
        setBorderWidth(dimenRes);
    }

    private void initBorder(Context context) {
        setBorderColor(context.getResources().getColor(R.color.font_white));
        setBorderWidth(R.dimen.avatar_border_width);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With no image, the border width resource is swapped for the zero dimension, so an empty
        // avatar shows no ring.
        if (getDrawable() == null) {
            setBorderWidth(R.dimen.zero);
        } else {
            setBorderWidth(R.dimen.avatar_border_width);
        }
        super.onDraw(canvas);
    }
}
