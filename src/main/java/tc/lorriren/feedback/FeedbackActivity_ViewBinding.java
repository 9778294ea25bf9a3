/*
 * Unbinder that assigns FeedbackActivity's tab strip and pager from a view tree and nulls them on
 * unbind; the one-argument form looks them up under the window's decor view.
 */
package tc.lorriren.feedback;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.feedback.R;
import lorriren.ui.widget.PagerSlidingTabStrip;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    // The lookup throws if the id is absent or the view is not the expected type, and puts the
    // field name in the message.
    target.mNavigator = Utils.findRequiredViewAsType(source, R.id.tl_layout_switch, "field 'mNavigator'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigator = null;
    target.mViewPager = null;
  }
}
