/*
 * Image view that tints its drawable with either a color or a color state list, both read from the
 * tintColor attribute, or with a color set later through setTintColor. init runs after the
 * superclass constructor has loaded the source drawable and tints that drawable once.
 * setImageResource then applies the same tint to each drawable it loads, and a color state list
 * takes precedence over a single color. A second setImageResource overload builds a pressed-state
 * drawable instead of tinting.
 */
package cn.lorriren.standard.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.core.graphics.drawable.DrawableCompat;

import app.res.color.ResStyleable;
import app.res.color.util.DisplayUtils;

public class IconView extends AppCompatImageView {

    /**
     * A value of 0 means no single-color tint, so fully transparent black can't be used as a tint.
     */
    public int tintColor;
    public ColorStateList tintColorList;

    public IconView(Context context) {
        super(context);
        init(context, null);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray ta = context.obtainStyledAttributes(attrs, ResStyleable.IconView);
            // The attribute is tried as a state list first; getColor is only a fallback when that
            // returns null, and its default of 0 leaves the view untinted.
            tintColorList = ta.getColorStateList(ResStyleable.IconView_tintColor);
            if (tintColorList == null) {
                tintColor = ta.getColor(ResStyleable.IconView_tintColor, 0);
            }
            ta.recycle();
        }
        if (tintColorList != null) {
            Drawable drawable = getDrawable();
            Drawable tinted = null;
            if (drawable != null) {
                // mutate keeps the tint off other drawables that share the same resource state;
                // when there is no drawable, the view ends up with setImageDrawable(null).
                tinted = DrawableCompat.wrap(drawable.mutate());
                DrawableCompat.setTintList(tinted, tintColorList);
            }
            setImageDrawable(tinted);
        } else if (tintColor != 0) {
            setImageDrawable(DisplayUtils.tintDrawable(tintColor, getDrawable()));
        }
    }

    @Override
    public void setImageResource(int resId) {
        if (tintColorList != null) {
            Drawable drawable = getContext().getResources().getDrawable(resId);
            Drawable tinted = null;
            if (drawable != null) {
                tinted = DrawableCompat.wrap(drawable.mutate());
                DrawableCompat.setTintList(tinted, tintColorList);
            }
            setImageDrawable(tinted);
        } else if (tintColor != 0) {
            setImageDrawable(DisplayUtils.tintDrawable(tintColor,
                getContext().getResources().getDrawable(resId)));
        } else {
            super.setImageResource(resId);
        }
    }

    /**
     * Only the single color is replaced: a state list set from XML is kept and still takes
     * precedence in setImageResource.
     */
    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
        setImageDrawable(DisplayUtils.tintDrawable(tintColor, getDrawable()));
    }

    public void setImageResource(int res, boolean isStateFul) {
        if (!isStateFul) {
            setImageResource(res);
        } else {
            // Pressed is added first because a state list picks the first matching entry, and the
            // empty set is the fallback. The pressed entry is a separately mutated copy at alpha
            // 0x7f out of 255, about half opacity, so the normal copy keeps full alpha. This path
            // applies no tint.
            StateListDrawable stateListDrawable = new StateListDrawable();
            Drawable normal = getContext().getResources().getDrawable(res);
            Drawable pressed = getContext().getResources().getDrawable(res).mutate();
            pressed.setAlpha(0x7f);
            stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
            stateListDrawable.addState(new int[] { -android.R.attr.state_pressed }, normal);
            stateListDrawable.addState(new int[] {}, normal);
            setImageDrawable(stateListDrawable);
        }
    }
}
