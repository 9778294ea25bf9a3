/*
 * Connects the four view fields of StreamInviteQRCodeActivity to views found under a root view,
 * and clears them again on unbind. The constructor has to run before any of those fields is used.
 * findRequiredView throws when an id is missing, and findRequiredViewAsType also throws when the
 * view has another class; the field name in quotes appears in that error.
 */
package lorriren.stream;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StreamInviteQRCodeActivity_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  private StreamInviteQRCodeActivity activity;

  public StreamInviteQRCodeActivity_ViewBinding(StreamInviteQRCodeActivity activity, View source) {
    this.activity = activity;
    activity.streamName = Utils.findRequiredViewAsType(source, R.id.stream_name,
        "field 'streamName'", TextView.class);
    activity.qrExpiryDate = Utils.findRequiredViewAsType(source, R.id.stream_qrcode_expired_date,
        "field 'qrExpiryDate'", TextView.class);
    activity.qrCodeView = Utils.findRequiredViewAsType(source, R.id.stream_qrcode,
        "field 'qrCodeView'", ImageView.class);
    // qrView is looked up without a type cast because the field is a plain View.
    activity.qrView = Utils.findRequiredView(source, R.id.qr_code_view, "field 'qrView'");
  }

  @Override public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9338, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9338, new Class[0], Void.TYPE);
      return;
    }
    StreamInviteQRCodeActivity target = this.activity;
    // A second unbind throws, because the first one already set the activity reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.activity = null;

    target.streamName = null;
    target.qrExpiryDate = null;
    target.qrCodeView = null;
    target.qrView = null;
  }
}
