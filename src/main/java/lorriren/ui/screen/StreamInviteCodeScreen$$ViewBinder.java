/*
 * Connects each view field of an invite-code screen to its view by resource id, and clears those
 * fields again. bind looks up each required view in the given source and, where the field type is
 * narrower than View, casts it before storing it on the target. unbind nulls the same eight fields
 * so the target holds no view references afterwards.
 */
package lorriren.ui.screen;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

// Generated code from Butterknife. Do not modify!
public class StreamInviteCodeScreen$$ViewBinder<T extends StreamInviteCodeScreen> implements ViewBinder<T> {

  /**
   * Every lookup here is required, so a layout that lacks any of these ids makes binding fail with
   * the quoted field name in the message, rather than leaving a null field.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    // contentLayout and progressView are plain View fields, so they are stored without a cast
    // step.
    target.contentLayout = view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progressView'");
    target.progressView = view;
    view = finder.findRequiredView(source, R.id.code, "field 'codeTextView'");
    target.codeTextView = finder.castView(view, R.id.code, "field 'codeTextView'");
    view = finder.findRequiredView(source, R.id.share_weixin, "field 'shareWeixin'");
    target.shareWeixin = finder.castView(view, R.id.share_weixin, "field 'shareWeixin'");
    view = finder.findRequiredView(source, R.id.share_qq, "field 'shareQQ'");
    target.shareQQ = finder.castView(view, R.id.share_qq, "field 'shareQQ'");
    view = finder.findRequiredView(source, R.id.share_sms, "field 'shareSms'");
    target.shareSms = finder.castView(view, R.id.share_sms, "field 'shareSms'");
    view = finder.findRequiredView(source, R.id.expire, "field 'expire'");
    target.expire = finder.castView(view, R.id.expire, "field 'expire'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.contentLayout = null;
    target.progressView = null;
    target.codeTextView = null;
    target.shareWeixin = null;
    target.shareQQ = null;
    target.shareSms = null;
    target.expire = null;
  }
}
