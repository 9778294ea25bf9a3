/*
 * Looks up the web view, progress bar, error text and toolbar of a RecommendStoryScreen in source,
 * casts each to its field type, and clears all four in unbind. No click handlers are bound here
 * because the screen wires its toolbar itself. Each lookup fails with its quoted description if
 * the id is absent.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;

public class RecommendStoryScreen$$ViewBinder<T extends RecommendStoryScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.error, "field 'error'");
    target.error = finder.castView(view, R.id.error, "field 'error'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.progress = null;
    target.error = null;
    target.toolbar = null;
  }
}
