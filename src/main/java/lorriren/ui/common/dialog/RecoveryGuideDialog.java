/*
 * Declares the view fields of a dialog with a radio group of two choices and confirm, cancel and
 * close controls, which RecoveryGuideDialog_ViewBinding fills by id.
 */
package lorriren.ui.common.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import lorriren.R;

public class RecoveryGuideDialog extends Dialog {

  @BindView(R.id.btn_group)
  RadioGroup group;
  @BindView(R.id.btn_high_quality)
  RadioButton btnHighQuality;
  @BindView(R.id.btn_original)
  RadioButton btnOriginal;
  @BindView(R.id.btn_confirm)
  View btnConfirm;
  @BindView(R.id.btn_cancel)
  View btnCancel;
  @BindView(R.id.btn_close)
  View btnClose;


  /**
   * Protected, so it can only be called from a subclass or from this package.
   */
  protected RecoveryGuideDialog() {
    super(null);
  }
}
