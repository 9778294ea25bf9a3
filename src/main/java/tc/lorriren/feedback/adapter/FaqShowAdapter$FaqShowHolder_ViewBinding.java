/*
 * Connects a FaqShowHolder to the title text and divider view of its inflated row, and later
 * clears those links. Each lookup throws if the id is missing from the row or, for the title, if
 * the view is not a TextView. Unbind may run only once.
 */
package tc.lorriren.feedback.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.feedback.R;

public class FaqShowAdapter$FaqShowHolder_ViewBinding implements Unbinder {
  private FaqShowAdapter.FaqShowHolder target;

  public FaqShowAdapter$FaqShowHolder_ViewBinding(FaqShowAdapter.FaqShowHolder target,
      View source) {
    this.target = target;

    // The quoted field name only appears in the exception message when the lookup fails.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitle'", TextView.class);
    target.mXianView = Utils.findRequiredView(source, R.id.xian, "field 'mXianView'");
  }

  @Override
  public void unbind() {
    FaqShowAdapter.FaqShowHolder target = this.target;
    // A second unbind throws, because the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the holder's references to the row views.
    target.mTitle = null;
    target.mXianView = null;
  }
}
