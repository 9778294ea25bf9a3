/*
 * Finds the footer's close button, routes its clicks to FooterViewHolder.onCloseClick, and
 * detaches that listener on unbind.
 */
package lorriren.ui.feature.main.photos;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorriren.R;

public class PhotosMosaicVHDelegate$FooterViewHolder_ViewBinding implements Unbinder {
  private PhotosMosaicVHDelegate.FooterViewHolder target;

  /**
   * The button is kept so that unbind can remove its listener without looking it up again.
   */
  private View closeView;

  public PhotosMosaicVHDelegate$FooterViewHolder_ViewBinding(final PhotosMosaicVHDelegate.FooterViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
    closeView = view;
    // This listener is ButterKnife's debouncing one, so a rapid double tap runs onCloseClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    PhotosMosaicVHDelegate.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the listener is removed. The holder had no fields bound, so there are none to null.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
