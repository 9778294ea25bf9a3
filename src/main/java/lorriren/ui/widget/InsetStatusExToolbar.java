/*
 * A toolbar that, like the frame layout above, turns the top system inset into top padding and,
 * below API 23, paints that strip black after its children draw. It also fixes its own height.
 * onMeasure resolves the theme's actionBarSize, adds the top and bottom padding, and measures with
 * an EXACTLY spec, so the bar grows by the inset and its content is not squeezed.
 * setInsetStatusBar stores the flag and asks for a new inset pass; that pass changes the padding
 * and so the next measured height. Guarded methods first offer the call to PatchProxy with
 * patchRedirect14.
 */
package lorriren.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.WindowInsets;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.presentation.R;

public class InsetStatusExToolbar extends ExToolbar {
    public static ChangeQuickRedirect patchRedirect14;

    /**
     * Reused across onMeasure calls; resolveAttribute overwrites it each time, so nothing carries
     * over from one pass to the next.
     */
    private TypedValue typedValue = new TypedValue();
    private Paint statusBarPaint = new Paint();
    private boolean insetStatusBar = true;

    public InsetStatusExToolbar(Context context) {
        super(context);

        initPaint();
    }

    public InsetStatusExToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public InsetStatusExToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)}, this, patchRedirect14, false, 15801, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)}, this, patchRedirect14, false, 15801, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // Stays 0 if the theme does not resolve actionBarSize, which leaves the height equal
            // to the padding alone.
            int actionBarHeight = 0;
            if (getContext().getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
                // The theme dimension is converted to pixels for this display, for example 56dp at
                // a density of 3 gives 168 px.
                actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
            }

            // The incoming height spec is ignored and only the width spec passes through. The
            // height is always the bar height plus both paddings, for example 168 + 72 + 0 = 240
            // px, and the superclass measures as if the parent had fixed it.
            super.onMeasure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(actionBarHeight + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY)
            );
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (PatchProxy.isSupport(new Object[]{insets}, this, patchRedirect14, false, 15802, new Class[]{WindowInsets.class}, WindowInsets.class)) {
            return (WindowInsets) PatchProxy.accessDispatch(new Object[]{insets}, this, patchRedirect14, false, 15802, new Class[]{WindowInsets.class}, WindowInsets.class);
        } else {
            // Only the top padding changes. setPadding asks for a new layout when the value
            // differs, so the next onMeasure picks up the new total height.
            if (insetStatusBar) {
                setPadding(getPaddingLeft(), insets.getSystemWindowInsetTop(), getPaddingRight(), getPaddingBottom());
            } else {
                setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
            }
            // The superclass still gets the full insets, unconsumed by this method.
            return super.onApplyWindowInsets(insets);
        }

    }

    private void initPaint() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect14, false, 15803, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect14, false, 15803, new Class[0], Void.TYPE);
        } else {
            statusBarPaint.setColor(Color.BLACK);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect14, false, 15804, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect14, false, 15804, new Class[]{Canvas.class}, Void.TYPE);
        } else {
            super.dispatchDraw(canvas);

            // The strip's height is the top padding, so with insetStatusBar false it is 0 and
            // nothing visible is drawn.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                canvas.drawRect(0, 0, getWidth(), getPaddingTop(), statusBarPaint);
            }
        }

    }

    public void setInsetStatusBar(boolean inset) {
        if (PatchProxy.isSupport(new Object[]{new Byte(inset ? (byte) 1 : (byte) 0)}, this, patchRedirect14, false, 15805, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(inset ? (byte) 1 : (byte) 0)}, this, patchRedirect14, false, 15805, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // The flag is set first, then a new inset pass is requested on API 20 and up. Below
            // API 20 onApplyWindowInsets never runs, so the padding and height stay as they are.
            insetStatusBar = inset;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                requestApplyInsets();
            }
        }
    }
}
