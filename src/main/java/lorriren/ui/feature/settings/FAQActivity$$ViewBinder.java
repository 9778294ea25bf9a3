/*
 * Connects an FAQActivity to its layout through Butter Knife: bind looks up the web view, toolbar
 * and feedback button by id in source, stores the first two in the target's fields and sends
 * button clicks to clickButton; unbind clears both fields.
 */
package lorriren.ui.feature.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lorriren.R;

public class FAQActivity$$ViewBinder<T extends FAQActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is absent, so all three views must
    // exist in the layout.
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.feedback_btn, "method 'clickButton'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens feedback once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickButton();
      }
    });
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.toolbar = null;
  }
}
