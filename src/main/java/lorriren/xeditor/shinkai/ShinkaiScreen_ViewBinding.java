/*
 * Binds ShinkaiScreen's toolbar and view pager and attaches a click listener on the select-photo
 * view that calls the screen's onClick. unbind clears both fields, detaches the listener and drops
 * the view reference and target, after which the screen gets no more clicks. Calling unbind again
 * throws IllegalStateException.
 */
package lorriren.xeditor.shinkai;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.ExToolbar;

public class ShinkaiScreen_ViewBinding<T extends ShinkaiScreen> implements Unbinder {
  protected T target;

  private View selectPhotoView;

  public ShinkaiScreen_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ExToolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // Kept in a field so unbind can remove the listener later; the description names the method
    // that depends on this view.
    selectPhotoView = Utils.findRequiredView(source, R.id.select_photo, "method 'onClick'");
    // DebouncingOnClickListener drops repeat clicks that come in quick succession, so a fast
    // double tap calls onClick once.
    selectPhotoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override  public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.viewPager = null;

    selectPhotoView.setOnClickListener(null);
    selectPhotoView = null;

    this.target = null;
  }

}
