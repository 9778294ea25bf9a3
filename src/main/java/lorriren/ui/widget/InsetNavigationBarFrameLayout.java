/*
 * Window insets set the bottom padding, and before Android M dispatchDraw covers that padding with
 * a black strip drawn over the children. From M on the strip is not drawn, and the padding shows
 * whatever lies behind the children there.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * FrameLayout that pads its bottom by the system window inset and, below Android M,
 * paints that area black.
 */
public class InsetNavigationBarFrameLayout extends FrameLayout {

  /**
   * Used by the PatchProxy checks below; when isSupport returns true, the method forwards its
   * arguments to accessDispatch and skips its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  private Paint paint = new Paint();

  public InsetNavigationBarFrameLayout(Context context) {
    super(context);
    initPaint();
  }

  public InsetNavigationBarFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint();
  }

  public InsetNavigationBarFrameLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaint();
  }

  public InsetNavigationBarFrameLayout(Context context, AttributeSet attrs, int defStyle,
      int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
    initPaint();
  }

  @Override
  public WindowInsets onApplyWindowInsets(WindowInsets insets) {
    if (PatchProxy.isSupport(new Object[]{insets}, this,
        changeQuickRedirect, false, 15786, new Class[]{WindowInsets.class},
        WindowInsets.class)) {
      return (WindowInsets) PatchProxy.accessDispatch(new Object[]{insets}, this,
          changeQuickRedirect, false, 15786, new Class[]{WindowInsets.class}, WindowInsets.class);
    } else {
      // Top padding is reset to 0 on every inset pass, replacing any top padding set elsewhere;
      // left and right are kept.
      setPadding(getPaddingLeft(), 0, getPaddingRight(), insets.getSystemWindowInsetBottom());

      return super.onApplyWindowInsets(insets);
    }
  }

  private void initPaint() {
    if (PatchProxy.isSupport(new Object[0], this,
        changeQuickRedirect, false, 15787, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15787,
          new Class[0], void.class);
    } else {
      // The color is fixed, because this class has no setter for it.
      paint.setColor(0xff000000);
    }
  }

  @Override public void dispatchDraw(Canvas canvas) {
    if (PatchProxy.isSupport(new Object[]{canvas}, this,
        changeQuickRedirect, false, 15788, new Class[]{Canvas.class},
        void.class)) {
      PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 15788,
          new Class[]{Canvas.class}, void.class);
    } else {
      super.dispatchDraw(canvas);
      // The version is checked at draw time; on M and later only the padding stays, with nothing
      // painted in it.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        // Covers the full width, from the top of the bottom padding down to the bottom edge.
        canvas.drawRect(0, getHeight() - getPaddingBottom(), getWidth(), getHeight(), paint);
      }
    }
  }
}
