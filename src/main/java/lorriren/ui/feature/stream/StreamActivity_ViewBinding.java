/*
 * Connects the views of a StreamActivity to its fields. The constructor looks up each required
 * view by id under source and stores it on the target, and unbind later clears them. Construction
 * must come before unbind. unbind works only once, because a second call finds target null and
 * throws.
 */
package lorriren.ui.feature.stream;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.ShareBar;
import lorriren.ui.widget.ViewPager;

public class StreamActivity_ViewBinding<T extends StreamActivity> implements Unbinder {
  protected T target;

  public StreamActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType fail at once when the id is absent or, for the
    // typed form, when the view has another class. The quoted text names the field in that error.
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.editToolbar = Utils.findRequiredViewAsType(source, R.id.edit_toolbar, "field 'editToolbar'", ExToolbar.class);
    target.shareBar = Utils.findRequiredViewAsType(source, R.id.share_bar, "field 'shareBar'", ShareBar.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", ImageView.class);
    target.selectView = Utils.findRequiredView(source, R.id.select, "field 'selectView'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.stream_message, "field 'messageView'", CheckedTextView.class);
    target.galleryView = Utils.findRequiredViewAsType(source, R.id.stream_gallery, "field 'galleryView'", CheckedTextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.editToolbar = null;
    target.shareBar = null;
    target.send = null;
    target.selectView = null;
    target.viewPager = null;
    target.messageView = null;
    target.galleryView = null;

    this.target = null;
  }
}
