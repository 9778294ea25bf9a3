/*
 * Applies the left and right system window insets as horizontal padding, so children stay clear of
 * those areas. Nothing is painted in the padding.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * FrameLayout that pads its left and right sides by the system window insets.
 */
public class InsetNavigationBarTransLandFrameLayout extends FrameLayout {

  /**
   * Used by the PatchProxy check below; when isSupport returns true, onApplyWindowInsets forwards
   * its arguments to accessDispatch and skips its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public InsetNavigationBarTransLandFrameLayout(Context context) {
    super(context);
  }

  public InsetNavigationBarTransLandFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public InsetNavigationBarTransLandFrameLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public InsetNavigationBarTransLandFrameLayout(Context context, AttributeSet attrs, int defStyle,
      int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
  }

  @Override
  public WindowInsets onApplyWindowInsets(WindowInsets insets) {
    if (PatchProxy.isSupport(new Object[]{insets}, this,
        changeQuickRedirect, false, 15795, new Class[]{WindowInsets.class},
        WindowInsets.class)) {
      return (WindowInsets) PatchProxy.accessDispatch(new Object[]{insets}, this,
          changeQuickRedirect, false, 15795, new Class[]{WindowInsets.class}, WindowInsets.class);
    } else {
      // Top and bottom padding are set to 0 on every inset pass, overwriting any vertical padding
      // from layout attributes.
      setPadding(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(), 0);

      return super.onApplyWindowInsets(insets);
    }
  }
}
