/*
 * Connects an OnlineFilterScreen to its inflated layout. The constructor looks up each view by id
 * under source and stores the preview, filter bar, contrast button and detail bar in the target's
 * fields. It also attaches debounced click listeners that forward to the target's handler methods.
 * The three clickable views are kept here so unbind can detach their listeners and release the
 * target, after which the binding cannot be used again.
 */
package lorriren.xeditor.online;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorriren.xeditor.R;

public class OnlineFilterScreen_ViewBinding implements Unbinder {
  private OnlineFilterScreen target;

  private View viewBtnCancel;

  private View viewContrastBtn;

  private View viewConfirmBtn;

  public OnlineFilterScreen_ViewBinding(final OnlineFilterScreen target, View source) {
    this.target = target;

    View view;
    target.preview = Utils.findRequiredViewAsType(source, R.id.editor_preview, "field 'preview'", ImageView.class);
    target.filterBar = Utils.findRequiredViewAsType(source, R.id.filter_bar, "field 'filterBar'", RecyclerView.class);
    // Looked up once and used both for the field cast and for the click listener, so contrastBtn
    // and the contrast handler share one view.
    view = Utils.findRequiredView(source, R.id.contrast_btn, "field 'contrastBtn' and method 'onBtnContrastClick'");
    target.contrastBtn = Utils.castView(view, R.id.contrast_btn, "field 'contrastBtn'", TextView.class);
    viewContrastBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnContrastClick();
      }
    });
    target.detailBar = Utils.findRequiredViewAsType(source, R.id.modify_detail_bar, "field 'detailBar'", LinearLayout.class);
    // The cancel and confirm buttons get only a listener; the target has no field for them, so the
    // view is held here only so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onBtnCancelClick'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onBtnConfirmClick'");
    viewConfirmBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    OnlineFilterScreen target = this.target;
    // A second unbind call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preview = null;
    target.filterBar = null;
    target.contrastBtn = null;
    target.detailBar = null;

    viewContrastBtn.setOnClickListener(null);
    viewContrastBtn = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewConfirmBtn.setOnClickListener(null);
    viewConfirmBtn = null;
  }
}
