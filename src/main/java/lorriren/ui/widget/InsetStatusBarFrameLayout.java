/*
 * Turns the window's top system inset into this frame layout's top padding, so its children start
 * below the status bar, and lets a caller switch that off with setInsetStatusBar. From API 20
 * onApplyWindowInsets rewrites only the top padding. The older fitSystemWindows callback hands the
 * raw inset rectangle to an optional listener before the default handling runs. After the children
 * draw, dispatchDraw fills the strip from y 0 down to the top padding with the black paint that
 * every constructor sets up through initPaint. Most methods first offer the call to PatchProxy
 * with patchRedirect, and run their own body only when nothing is dispatched.
 */
package lorriren.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;

import com.bilibili.magicasakura.widgets.TintFrameLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// Pads its top by the status bar inset; below API 23 that padded area is painted black.
public class InsetStatusBarFrameLayout extends TintFrameLayout {
    /**
     * Static, so all instances share it; PatchProxy reads it to decide whether a guarded method
     * runs its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Gets the Rect that fitSystemWindows received, before the superclass sees it; the same object
     * then goes to super, so any change the listener makes reaches the default handling.
     */
    public interface OnFitSystemWindowsListener {
        void onFitSystemWindows(Rect insets);
    }

    /**
     * Null until set; fitSystemWindows skips the callback while it is null.
     */
    private OnFitSystemWindowsListener fitListener;
    /**
     * The colour is set in initPaint and not here; each constructor calls initPaint after super
     * returns, so the paint is black before the first draw.
     */
    private Paint statusBarPaint = new Paint();
    /**
     * Starts true, so the top padding follows the status bar inset until setInsetStatusBar(false)
     * is called.
     */
    private boolean insetStatusBar = true;

    public InsetStatusBarFrameLayout(Context context) {
        super(context);

        initPaint();
    }

    public InsetStatusBarFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public InsetStatusBarFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    public void setOnFitSystemWindowsListener(OnFitSystemWindowsListener listener) {
        this.fitListener = listener;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (PatchProxy.isSupport(new Object[]{insets}, this, patchRedirect, false, 15796, new Class[]{WindowInsets.class}, WindowInsets.class)) {
            return (WindowInsets) PatchProxy.accessDispatch(new Object[]{insets}, this, patchRedirect, false, 15796, new Class[]{WindowInsets.class}, WindowInsets.class);
        } else {
            // Only the top padding changes, and left, right and bottom keep their current values.
            // For example, a 72 px top inset gives a top padding of 72, while false sets it to 0
            // even if XML gave a top padding.
            if (insetStatusBar) {
                setPadding(getPaddingLeft(), insets.getSystemWindowInsetTop(), getPaddingRight(), getPaddingBottom());
            } else {
                setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
            }
            // This method consumes nothing itself and returns whatever the superclass makes of the
            // same insets.
            return super.onApplyWindowInsets(insets);
        }

    }

    @Override
    public boolean fitSystemWindows(Rect insets) {
        if (PatchProxy.isSupport(new Object[]{insets}, this, patchRedirect, false, 15797, new Class[]{Rect.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{insets}, this, patchRedirect, false, 15797, new Class[]{Rect.class}, Boolean.TYPE)).booleanValue();
        } else {
            // The listener sees the insets first; the superclass result is what gets returned.
            if (fitListener != null) {
                fitListener.onFitSystemWindows(insets);
            }
            return super.fitSystemWindows(insets);
        }

    }

    private void initPaint() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15798, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15798, new Class[0], Void.TYPE);
        } else {
            statusBarPaint.setColor(Color.BLACK);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, 15799, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, 15799, new Class[]{Canvas.class}, Void.TYPE);
        } else {
            // Children draw first, so the black strip lands on top of any child that reaches into
            // the padding.
            super.dispatchDraw(canvas);

            // From API 23 nothing is painted here. Below that, the rectangle spans the full width
            // and is as tall as the top padding, for example 0 to 72 px; with a padding of 0
            // nothing shows.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                canvas.drawRect(0, 0, getWidth(), getPaddingTop(), statusBarPaint);
            }
        }

    }

    public void setInsetStatusBar(boolean inset) {
        if (PatchProxy.isSupport(new Object[]{new Byte(inset ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 15800, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(inset ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 15800, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // The flag is stored before the new inset pass, so that pass reads it. Below API 20
            // the platform never calls onApplyWindowInsets, so the flag does not change the
            // padding there.
            insetStatusBar = inset;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                requestApplyInsets();
            }
        }
    }
}
