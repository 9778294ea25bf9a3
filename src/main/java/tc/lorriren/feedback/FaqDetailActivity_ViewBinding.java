/*
 * Unbinder that fills FaqDetailActivity's two TextViews from a view tree and clears them again;
 * the one-argument constructor searches the activity window's decor view.
 */
package tc.lorriren.feedback;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.feedback.R;

public class FaqDetailActivity_ViewBinding implements Unbinder {
  private FaqDetailActivity target;

  public FaqDetailActivity_ViewBinding(FaqDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FaqDetailActivity_ViewBinding(FaqDetailActivity target, View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view has another type, and names the field in
    // the message.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.faq_title, "field 'mTitleView'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.faq_content, "field 'mContent'", TextView.class);
  }

  @Override
  public void unbind() {
    FaqDetailActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mContent = null;
  }
}
