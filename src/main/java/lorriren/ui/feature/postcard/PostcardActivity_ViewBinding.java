/*
 * Connects PostcardActivity's toolbar and webview fields to views found in a source view by id,
 * and clears them again on unbind.
 */
package lorriren.ui.feature.postcard;

import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.ExWebView;

public class PostcardActivity_ViewBinding implements Unbinder {
  private PostcardActivity target;

  public PostcardActivity_ViewBinding(PostcardActivity target, View source) {
    this.target = target;

    // The required lookup fails instead of leaving toolbar null when the layout lacks R.id.toolbar
    // or holds another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'",
        Toolbar.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'",
        ExWebView.class);
  }

  @Override
  public void unbind() {
    PostcardActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolbar = null;
    target.webview = null;
  }
}
