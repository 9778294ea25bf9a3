/*
 * Handles insets the same way as the frame layouts, but as a LinearLayout: the bottom padding
 * follows the system window inset, so children are laid out above it. Before Android M,
 * dispatchDraw draws a rectangle over that padding after the children, using the color set in
 * initPaint.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * LinearLayout that pads its bottom by the system window inset and, below Android M,
 * paints that area transparent.
 */
public class InsetNavigationBarGeneralLinearLayout extends LinearLayout {

  /**
   * Used by the PatchProxy checks below; when isSupport returns true, the method forwards its
   * arguments to accessDispatch and skips its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  private Paint paint = new Paint();

  public InsetNavigationBarGeneralLinearLayout(Context context) {
    super(context);
    initPaint();
  }

  public InsetNavigationBarGeneralLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint();
  }

  public InsetNavigationBarGeneralLinearLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaint();
  }

  public InsetNavigationBarGeneralLinearLayout(Context context, AttributeSet attrs, int defStyle,
      int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
    initPaint();
  }

  @Override
  public WindowInsets onApplyWindowInsets(WindowInsets insets) {
    if (PatchProxy.isSupport(new Object[]{insets}, this,
        changeQuickRedirect, false, 15789, new Class[]{WindowInsets.class},
        WindowInsets.class)) {
      return (WindowInsets) PatchProxy.accessDispatch(new Object[]{insets}, this,
          changeQuickRedirect, false, 15789, new Class[]{WindowInsets.class}, WindowInsets.class);
    } else {
      // Top padding is reset to 0 on every inset pass, replacing any top padding set elsewhere;
      // left and right are kept.
      setPadding(getPaddingLeft(), 0, getPaddingRight(), insets.getSystemWindowInsetBottom());

      return super.onApplyWindowInsets(insets);
    }
  }

  private void initPaint() {
    if (PatchProxy.isSupport(new Object[0], this,
        changeQuickRedirect, false, 15790, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15790,
          new Class[0], void.class);
    } else {
      // The alpha is 0 and nothing in this class changes it, so with the Paint's default blending
      // the rectangle leaves the pixels beneath it as they were.
      paint.setColor(0x00000000);
    }
  }

  @Override public void dispatchDraw(Canvas canvas) {
    if (PatchProxy.isSupport(new Object[]{canvas}, this,
        changeQuickRedirect, false, 15791, new Class[]{Canvas.class},
        void.class)) {
      PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 15791,
          new Class[]{Canvas.class}, void.class);
    } else {
      super.dispatchDraw(canvas);
      // On M and later the rectangle is skipped entirely, leaving the bottom padding as laid out.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        canvas.drawRect(0, getHeight() - getPaddingBottom(), getWidth(), getHeight(), paint);
      }
    }
  }
}
