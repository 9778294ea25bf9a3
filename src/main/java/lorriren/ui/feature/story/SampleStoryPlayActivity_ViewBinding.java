/*
 * Fills SampleStoryPlayActivity's web view, toolbar and right action view from the layout by id.
 * Binding throws if any of these views is missing or has the wrong type. unbind nulls the three
 * fields and throws if it runs a second time.
 */
package lorriren.ui.feature.story;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.ExWebView;

public class SampleStoryPlayActivity_ViewBinding<T extends SampleStoryPlayActivity> implements Unbinder {
  protected T target;

  public SampleStoryPlayActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup casts to ExWebView and ExToolbar, so a layout with a plain WebView or Toolbar
    // under these ids fails here.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", ExWebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ExToolbar.class);
    target.actionRightView = Utils.findRequiredView(source, R.id.action_right, "field 'actionRightView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.toolbar = null;
    target.actionRightView = null;

    this.target = null;
  }
}
