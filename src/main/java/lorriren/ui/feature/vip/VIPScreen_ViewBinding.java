/*
 * Fills the ten annotated view fields of a VIPScreen from the given root view by resource id, and
 * sets them all back to null on unbind. Fields declared as plain View are looked up with
 * findRequiredView; the rest use findRequiredViewAsType, which also checks the class. unbind works
 * once: the target is cleared first, so a second call throws IllegalStateException.
 */
package lorriren.ui.feature.vip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.EmptyView;

public class VIPScreen_ViewBinding implements Unbinder {
  private VIPScreen target;

  @UiThread
  public VIPScreen_ViewBinding(VIPScreen target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if its id is missing from source, so
    // a single absent view stops the whole binding.
    target.arrowView = Utils.findRequiredView(source, R.id.arrow, "field 'arrowView'");
    target.container =
        Utils.findRequiredViewAsType(source, R.id.member_card_container, "field 'container'",
            ViewGroup.class);
    target.recyclerView =
        Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'",
            RecyclerView.class);
    target.actionButton =
        Utils.findRequiredViewAsType(source, R.id.action_btn, "field 'actionButton'", Button.class);
    target.benefitTitleView =
        Utils.findRequiredViewAsType(source, R.id.benefit_title, "field 'benefitTitleView'",
            TextView.class);
    target.contentView =
        Utils.findRequiredView(source, R.id.content_layout, "field 'contentView'");
    target.progressView =
        Utils.findRequiredView(source, R.id.progress, "field 'progressView'");
    target.emptyView =
        Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.vipIconView =
        Utils.findRequiredViewAsType(source, R.id.vip_icon, "field 'vipIconView'", ImageView.class);
    target.prmotionLayout =
        Utils.findRequiredView(source, R.id.vip_promotion_layout, "field 'prmotionLayout'");
  }

  @CallSuper
  @Override
  public void unbind() {
    VIPScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the screen's view fields are null, so a later call such as selectCard would fail
    // on container.
    target.arrowView = null;
    target.container = null;
    target.recyclerView = null;
    target.actionButton = null;
    target.benefitTitleView = null;
    target.contentView = null;
    target.progressView = null;
    target.emptyView = null;
    target.vipIconView = null;
    target.prmotionLayout = null;
  }
}
