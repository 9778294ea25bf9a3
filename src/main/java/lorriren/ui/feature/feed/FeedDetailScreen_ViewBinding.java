/*
 * Attaches the views and dimension values that FeedDetailScreen declares. The constructor looks up
 * eight views under source by id and writes them into the target's fields, then reads three pixel
 * sizes from source's resources. unbind clears the view fields and drops the target, so it works
 * once per binding; a second call throws IllegalStateException.
 */
package lorriren.ui.feature.feed;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class FeedDetailScreen_ViewBinding<T extends FeedDetailScreen> implements Unbinder {
  protected T target;

  public FeedDetailScreen_ViewBinding(T target, View source) {
    this.target = target;

    // Butterknife's required lookups throw when the id is missing under source or the view is of
    // another type, and the quoted field name goes into that error message.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarCloseBtn = Utils.findRequiredView(source, R.id.btn_toolbar_close, "field 'toolbarCloseBtn'");
    target.toolbarRightBtn = Utils.findRequiredViewAsType(source, R.id.btn_toolbar_right, "field 'toolbarRightBtn'", TextView.class);
    target.singleImageStub = Utils.findRequiredViewAsType(source, R.id.stub_single_image, "field 'singleImageStub'", ViewStub.class);
    target.multiImageStub = Utils.findRequiredViewAsType(source, R.id.stub_multi_image, "field 'multiImageStub'", ViewStub.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.subtitleView = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subtitleView'", TextView.class);
    target.bottomBtn = Utils.findRequiredViewAsType(source, R.id.btn_bottom, "field 'bottomBtn'", TextView.class);

    // getDimensionPixelSize turns each dimension into whole pixels; being plain ints, these three
    // fields are left in place by unbind.
    Resources res = source.getResources();
    target.toolbarHeight = res.getDimensionPixelSize(R.dimen.actionbar_height);
    target.bottomBtnHeight = res.getDimensionPixelSize(R.dimen.epbtn_bottom_height);
    target.textContainerMinHeight = res.getDimensionPixelSize(R.dimen.feed_text_container_min_height);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.toolbarCloseBtn = null;
    target.toolbarRightBtn = null;
    target.singleImageStub = null;
    target.multiImageStub = null;
    target.titleView = null;
    target.subtitleView = null;
    target.bottomBtn = null;

    this.target = null;
  }
}
