/*
 * Connects the StoryPlayScreen fields and click methods to views found by resource id in a source
 * view. The more button is both a typed field and a click target; edit and share are click targets
 * only. Each clickable view is kept so unbind can detach its listener, and unbind may run only
 * once.
 */
package lorriren.music.feature;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorriren.music.R;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.ExWebView;

public class StoryPlayScreen_ViewBinding implements Unbinder {
  private StoryPlayScreen target;

  private View moreButton;
  private View editButton;
  private View shareButton;

  public StoryPlayScreen_ViewBinding(final StoryPlayScreen target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", ExWebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ExToolbar.class);
    View view;
    // One lookup serves both the field and the listener; castView then checks that the view is an
    // ImageView before it is stored.
    view = Utils.findRequiredView(source, R.id.action_more, "field 'actionMore' and method 'clickActionMore'");
    target.actionMore = Utils.castView(view, R.id.action_more, "field 'actionMore'", ImageView.class);
    moreButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through, though the screen anchors the menu on actionMore.
        target.clickActionMore(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_edit, "method 'clickActionEdit'");
    editButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickActionEdit(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_share, "method 'clickActionShare'");
    shareButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickActionShare(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws, since target is nulled on the first.
    StoryPlayScreen target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.webView = null;
    target.toolbar = null;
    target.actionMore = null;

    // Detaching the listeners drops the anonymous objects that reference the screen.
    moreButton.setOnClickListener(null);
    moreButton = null;
    editButton.setOnClickListener(null);
    editButton = null;
    shareButton.setOnClickListener(null);
    shareButton = null;
  }
}
