/*
 * Binding for MosaicMediaView: the constructor looks up the three required child views by id in
 * source and assigns them to the target's fields, and unbind clears them again.
 * findRequiredViewAsType throws if a view is missing or has the wrong type, naming the field in
 * its message.
 */
package lorriren.ui.widget.mosaic;

import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.presentation.R;

public class MosaicMediaView_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  private MosaicMediaView target;

  public MosaicMediaView_ViewBinding(MosaicMediaView target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", IncompleteMosaicMediaView.class);
    target.progressStub = Utils.findRequiredViewAsType(source, R.id.progressStub, "field 'progressStub'", ViewStub.class);
    target.debugStub = Utils.findRequiredViewAsType(source, R.id.debugStub, "field 'debugStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    // If PatchProxy reports a redirect for this method, the call goes through accessDispatch and
    // the body below is skipped.
    if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16435, new Class[0], Void.TYPE)) {
      MosaicMediaView target = this.target;
      // A second unbind throws, because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.imageView = null;
      target.progressStub = null;
      target.debugStub = null;
    } else {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16435, new Class[0], Void.TYPE);
    }
  }
}
