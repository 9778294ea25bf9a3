/*
 * Binds SingleImageDetailScreen's image stub, change button and contract button after the
 * superclass binding. It also reads the toolbar and share-bar heights as pixel sizes for
 * computeImageSize. unbind clears the three view fields once, throws if called again, and then
 * lets the superclass unbind.
 */
package lorriren.feed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewStub;

import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SingleImageDetailScreen_ViewBinding extends FeedDetailScreen_ViewBinding {
  public static ChangeQuickRedirect changeQuickRedirect;
  private SingleImageDetailScreen target3;

  public SingleImageDetailScreen_ViewBinding(SingleImageDetailScreen target, View source) {
    super(target, source);

    this.target3 = target;

    // Butter Knife's required lookups throw when an id is missing or has the wrong type, so layout
    // errors show up when the screen is bound.
    target.singleImageStub = Utils.findRequiredViewAsType(source, R.id.stub_single_image, "field 'singleImageStub'", ViewStub.class);
    target.changeBtn = Utils.findRequiredView(source, R.id.btn_change, "field 'changeBtn'");
    target.contractBtn = Utils.findRequiredView(source, R.id.btn_contract, "field 'contractBtn'");

    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize converts each dimension resource to whole pixels for the current
    // screen density.
    target.toolbarHeight = res.getDimensionPixelSize(R.dimen.actionbar_height);
    target.bottomShareBarHeight = res.getDimensionPixelSize(R.dimen.feed_bottom_share_bar_height);
  }

  @Override
  public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2114, new Class[0],
            Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2114,
              new Class[0], Void.TYPE);
      return;
    }
    // target3 is this class's own reference, separate from the superclass's, and becomes null
    // after the first unbind.
    SingleImageDetailScreen target = this.target3;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target3 = null;

    // Only views are cleared; the two pixel heights keep their values.
    target.singleImageStub = null;
    target.changeBtn = null;
    target.contractBtn = null;

    // Runs after this class's fields are cleared.
    super.unbind();
  }
}
