/*
 * An image view that can tint its icons. The tintColor styled attribute is read first as a
 * ColorStateList and, only if that gives nothing, as a single color where 0 means no tint. The
 * same order decides how an icon is drawn: a state list wins, then a nonzero color, and otherwise
 * plain super.setImageResource. Both the drawable set at construction and every later
 * setImageResource go through DensityUtils with this tint. showIconState either routes through
 * that path or builds a pressed/unpressed StateListDrawable that is never tinted.
 */
package lorriren.common.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.common.R;
import lorriren.common.util.DensityUtils;

public class IconView extends CustomImageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 0 means no single-color tint; it is read only when no state list was found.
     */
    private int tintColor;
    /**
     * When not null, this takes precedence over tintColor in every tinting path.
     */
    private ColorStateList tintStateList;

    public IconView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public IconView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(context, attributeSet);
    }

    public IconView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initAttributes(context, attributeSet);
    }

    @Override
    public void setImageResource(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 877, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 877, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (tintStateList != null) {
            // Tinting goes by resource id through DensityUtils rather than through super, so the
            // untinted image is never set first.
            setImageDrawable(DensityUtils.getTintedDrawable(getContext(), tintStateList, resId));
        } else if (tintColor != 0) {
            setImageDrawable(DensityUtils.getTintedDrawable(getContext(), tintColor, resId));
        } else {
            super.setImageResource(resId);
        }
    }

    public void showIconState(int resId, boolean showPressed) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId), new Byte(showPressed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 878, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId), new Byte(showPressed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 878, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (!showPressed) {
            // With showPressed false, the icon goes through setImageResource and gets the
            // configured tint. With showPressed true, no tint is applied.
            setImageResource(resId);
        } else {
            // Pressed state shows the icon at half opacity
            StateListDrawable stateListDrawable = new StateListDrawable();
            // The two drawables are loaded separately, and only the second is mutated, so its
            // private state keeps the alpha change away from the first and from other drawables
            // loaded from the same resource.
            Drawable drawable = getContext().getResources().getDrawable(resId);
            Drawable mutate = getContext().getResources().getDrawable(resId).mutate();
            mutate.setAlpha(127);
            // StateListDrawable uses the first entry that matches the view's current states. A
            // negative id matches when that state is absent, and the empty set last matches
            // anything that is left.
            stateListDrawable.addState(new int[]{16842919}, mutate);
            stateListDrawable.addState(new int[]{-16842919}, drawable);
            stateListDrawable.addState(new int[0], drawable);
            setImageDrawable(stateListDrawable);
        }
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, 879, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, 879, new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        if (attributeSet != null) {
            // Runs only when inflated from XML. A view built in code keeps tintStateList null and
            // tintColor 0 until setTintColor is called.
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.IconView);
            this.tintStateList = obtainStyledAttributes.getColorStateList(R.styleable.IconView_tintColor);
            if (this.tintStateList == null) {
                this.tintColor = obtainStyledAttributes.getColor(R.styleable.IconView_tintColor, 0);
            }
            // The TypedArray is recycled once both values are read, so it is not used after this
            // line.
            obtainStyledAttributes.recycle();
        }
        // Tints whatever drawable the superclass constructor already set from the XML source,
        // following the same precedence as setImageResource.
        if (this.tintStateList != null) {
            setImageDrawable(DensityUtils.tintDrawable(this.tintStateList, getDrawable()));
        } else if (this.tintColor != 0) {
            setImageDrawable(DensityUtils.tintDrawable(this.tintColor, getDrawable()));
        }
    }

    public void setTintColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 880, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 880, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only the single color changes; a configured tintStateList stays in place and still wins
        // on later setImageResource calls.
        this.tintColor = color;
        setImageDrawable(DensityUtils.tintDrawable(color, getDrawable()));
    }
}
