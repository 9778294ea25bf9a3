/*
 * Window insets set the bottom padding, and dispatchDraw paints a solid strip over exactly that
 * padding after the children are drawn. The strip therefore covers any child content that reaches
 * into the padding. It starts black and can be recolored at any time.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * FrameLayout that pads its bottom by the system window inset and paints that area.
 */
public class InsetNavigationBarBackgroundFrameLayout extends FrameLayout {

  /**
   * Used by the PatchProxy checks below; when isSupport returns true, the method forwards its
   * arguments to accessDispatch and skips its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  private Paint paint = new Paint();

  public InsetNavigationBarBackgroundFrameLayout(Context context) {
    super(context);
    initPaint();
  }

  public InsetNavigationBarBackgroundFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint();
  }

  public InsetNavigationBarBackgroundFrameLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaint();
  }

  public InsetNavigationBarBackgroundFrameLayout(Context context, AttributeSet attrs, int defStyle,
      int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
    initPaint();
  }

  @Override
  public WindowInsets onApplyWindowInsets(WindowInsets insets) {
    if (PatchProxy.isSupport(new Object[]{insets}, this,
        changeQuickRedirect, false, 15782, new Class[]{WindowInsets.class},
        WindowInsets.class)) {
      return (WindowInsets) PatchProxy.accessDispatch(new Object[]{insets}, this,
          changeQuickRedirect, false, 15782, new Class[]{WindowInsets.class}, WindowInsets.class);
    } else {
      // Top padding is forced to 0 and left and right are kept; the bottom padding becomes the
      // inset, so the strip's height follows the system window inset.
      setPadding(getPaddingLeft(), 0, getPaddingRight(), insets.getSystemWindowInsetBottom());

      return super.onApplyWindowInsets(insets);
    }
  }

  private void initPaint() {
    if (PatchProxy.isSupport(new Object[0], this,
        changeQuickRedirect, false, 15783, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15783,
          new Class[0], void.class);
    } else {
      // Opaque black until setNavigationBarBackgroundColor is called.
      paint.setColor(0xff000000);
    }
  }

  public void setNavigationBarBackgroundColor(int color) {
    if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this,
        changeQuickRedirect, false, 15784, new Class[]{int.class},
        void.class)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false,
          15784, new Class[]{int.class}, void.class);
    } else {
      // invalidate makes the new color show at once rather than at the next unrelated redraw.
      paint.setColor(color);
      invalidate();
    }
  }

  @Override public void dispatchDraw(Canvas canvas) {
    if (PatchProxy.isSupport(new Object[]{canvas}, this,
        changeQuickRedirect, false, 15785, new Class[]{Canvas.class},
        void.class)) {
      PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 15785,
          new Class[]{Canvas.class}, void.class);
    } else {
      super.dispatchDraw(canvas);
      // Drawn after super, so it lies on top of the children; with zero bottom padding the
      // rectangle is empty and nothing shows.
      canvas.drawRect(0, getHeight() - getPaddingBottom(), getWidth(), getHeight(), paint);
    }
  }
}
