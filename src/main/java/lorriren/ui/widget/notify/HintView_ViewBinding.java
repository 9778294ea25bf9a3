/*
 * Connects HintView's four annotated fields to the views with matching ids in the inflated hint
 * layout, and unbind clears them again. The fields stay unset until this constructor runs, and
 * unbind may run only once.
 */
package lorriren.ui.widget.notify;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import lorriren.R;

public class HintView_ViewBinding implements Unbinder {
  private HintView target;

  public HintView_ViewBinding(HintView target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from source or the view has a different type, so a
    // layout without these ids cannot be bound.
    target.hintIcon = Utils.findRequiredViewAsType(source, R.id.hint_icon, "field 'hintIcon'", RoundedImageView.class);
    target.hintContent = Utils.findRequiredViewAsType(source, R.id.hint_content, "field 'hintContent'", TextView.class);
    target.hintLayout = Utils.findRequiredViewAsType(source, R.id.hint_layout, "field 'hintLayout'", LinearLayout.class);
    target.hintCancel = Utils.findRequiredViewAsType(source, R.id.hint_cancel, "field 'hintCancel'", ImageView.class);
  }

  @Override
  public void unbind() {
    HintView target = this.target;
    // Clearing target first makes a second unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hintIcon = null;
    target.hintContent = null;
    target.hintLayout = null;
    target.hintCancel = null;
  }
}
