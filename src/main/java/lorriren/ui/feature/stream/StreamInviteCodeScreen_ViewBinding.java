/*
 * Connects a StreamInviteCodeScreen's views to its fields. The constructor finds each required
 * view by id under source and assigns it, and unbind clears every field and then the target.
 * unbind works once, because a second call finds target null and throws.
 */
package lorriren.ui.feature.stream;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class StreamInviteCodeScreen_ViewBinding<T extends StreamInviteCodeScreen> implements Unbinder {
  protected T target;

  public StreamInviteCodeScreen_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or for the typed lookups a view of another class, fails at once with an error
    // naming the quoted field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.contentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.progressView = Utils.findRequiredView(source, R.id.progress, "field 'progressView'");
    target.codeTextView = Utils.findRequiredViewAsType(source, R.id.code, "field 'codeTextView'", TextView.class);
    target.shareWeixin = Utils.findRequiredViewAsType(source, R.id.share_weixin, "field 'shareWeixin'", ImageButton.class);
    target.shareQQ = Utils.findRequiredViewAsType(source, R.id.share_qq, "field 'shareQQ'", ImageButton.class);
    target.shareSms = Utils.findRequiredViewAsType(source, R.id.share_sms, "field 'shareSms'", ImageButton.class);
    target.expire = Utils.findRequiredViewAsType(source, R.id.expire, "field 'expire'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.contentLayout = null;
    target.progressView = null;
    target.codeTextView = null;
    target.shareWeixin = null;
    target.shareQQ = null;
    target.shareSms = null;
    target.expire = null;

    this.target = null;
  }
}
