/*
 * Binds the contract button and the grid stub from the inflated layout onto the screen's fields,
 * and clears both fields again on unbind.
 */
package lorriren.ui.feature.feed;

import android.view.View;
import android.view.ViewStub;

import butterknife.internal.Utils;

import lorriren.R;

public class MultiImageDetailScreen_ViewBinding<T extends MultiImageDetailScreen> extends FeedDetailScreen_ViewBinding<T> {
  public MultiImageDetailScreen_ViewBinding(T target, View source) {
    super(target, source);

    target.contractBtn = Utils.findRequiredView(source, R.id.btn_contract, "field 'contractBtn'");
    target.multiImageStub = Utils.findRequiredViewAsType(source, R.id.stub_multi_image, "field 'multiImageStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind() so its fields can still be cleared afterwards.
    T target = this.target;
    super.unbind();

    target.contractBtn = null;
    target.multiImageStub = null;
  }
}
