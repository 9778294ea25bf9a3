/*
 * A linear layout that pads both its top and its bottom by the window's system insets, then paints
 * the top strip black below API 23. Unlike the frame layout and the toolbar in this package, it
 * has no switch to turn the inset off and no fit-windows listener. Each of its four constructors
 * calls initPaint after super, so the paint is black before any draw.
 */
package lorriren.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InsetStatusLinearLayout extends LinearLayout {
    public static ChangeQuickRedirect patchRedirect;

    private Paint statusBarPaint = new Paint();

    public InsetStatusLinearLayout(Context context) {
        super(context);

        initPaint();
    }

    public InsetStatusLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public InsetStatusLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    /**
     * The four-argument superclass constructor exists only from API 21, so this overload must not
     * run on older versions.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InsetStatusLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initPaint();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (PatchProxy.isSupport(new Object[]{insets}, this, patchRedirect, false, 15806, new Class[]{WindowInsets.class}, WindowInsets.class)) {
            return (WindowInsets) PatchProxy.accessDispatch(new Object[]{insets}, this, patchRedirect, false, 15806, new Class[]{WindowInsets.class}, WindowInsets.class);
        } else {
            // Top and bottom padding follow the top and bottom system insets, for example a 72 px
            // status bar and a 126 px navigation bar give 72 and 126. Left and right keep their
            // current values.
            setPadding(getPaddingLeft(), insets.getSystemWindowInsetTop(), getPaddingRight(), insets.getSystemWindowInsetBottom());
            return super.onApplyWindowInsets(insets);
        }

    }

    private void initPaint() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15807, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15807, new Class[0], Void.TYPE);
        } else {
            statusBarPaint.setColor(Color.BLACK);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, 15808, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, 15808, new Class[]{Canvas.class}, Void.TYPE);
        } else {
            // Children draw first, so the black strip covers anything drawn into the top padding;
            // the bottom padding is never painted over.
            super.dispatchDraw(canvas);

            // From API 23 the top padding shows whatever lies beneath it; below that, the
            // rectangle is full width and as tall as the top padding.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                canvas.drawRect(0, 0, getWidth(), getPaddingTop(), statusBarPaint);
            }
        }

    }

}
