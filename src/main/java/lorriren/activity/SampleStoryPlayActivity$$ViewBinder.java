/*
 * Binds the four views of SampleStoryPlayActivity into its public fields by id and clears them
 * again on unbind. Each lookup is required, so binding fails if the layout is missing any of these
 * ids, and the quoted field name is used in the error.
 */
package lorriren.activity;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;

public class SampleStoryPlayActivity$$ViewBinder<T extends SampleStoryPlayActivity> implements ButterKnife.ViewBinder<T> {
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

  /**
   * Nulling the fields drops the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target.progress = null;
    target.error = null;
    target.toolbar = null;
  }
}
