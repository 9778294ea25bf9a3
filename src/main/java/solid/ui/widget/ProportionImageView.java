/*
 * Image view whose measured size keeps a fixed ratio. One side comes from normal measuring, and
 * the other is derived from the widthProportion and heightProportion attributes.
 * useWidthProportion chooses which side is the base.
 */
package solid.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import lorriren.solid.R;

// 可以按照宽度或者高度进行等比例压缩图片
public class ProportionImageView extends ImageView {
    private int proportionWidth;
    private int proportionHeight;
    private boolean useWidthProportion = true;

    public ProportionImageView(Context context) {
        super(context);
        init(context, null);
    }

    public ProportionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProportionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs first so that the measured base side exists before the other side is derived from
        // it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (useWidthProportion) {
            // 在对子view进行测量的时候，最终调用setMeasuredDimension的时候才能知道这个view的大小。
            int width = getMeasuredWidth();
            // For a width of 300 at 4:3, the height is 300 * 3 / 4 = 225. Integer division
            // truncates, so width 100 at 3:1 gives 33. The derived side is not clamped to the
            // parent's spec.
            int height = width * proportionHeight / proportionWidth;
            setMeasuredDimension(width, height);
        } else {
            int height = getMeasuredHeight();
            int width = height * proportionWidth / proportionHeight;
            setMeasuredDimension(width, height);
        }
    }

    /**
     * Missing attributes default to 1:1 based on width, and views built in code get the same.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            Resources.Theme theme = context.getTheme();
            TypedArray a = theme.obtainStyledAttributes(
                    attrs,
                    R.styleable.ProportionImageView, 0, 0);
            proportionWidth = a.getInt(R.styleable.ProportionImageView_widthProportion, 1);
            proportionHeight = a.getInt(R.styleable.ProportionImageView_heightProportion, 1);
            useWidthProportion = a.getBoolean(R.styleable.ProportionImageView_useWidthProportion, true);
            // Returns the styled attributes to the framework, so they must not be read after this.
            a.recycle();
        } else {
            proportionWidth = 1;
            proportionHeight = 1;
        }
    }
}
