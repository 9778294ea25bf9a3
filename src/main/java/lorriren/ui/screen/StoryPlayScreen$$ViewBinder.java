/*
 * Fills a StoryPlayScreen's webView, progress, error and toolbar fields by looking up each id in
 * the layout and casting it to the field's type. No listeners are set here; the screen wires its
 * toolbar and web view itself. unbind nulls all four fields.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class StoryPlayScreen$$ViewBinder<T extends StoryPlayScreen>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
        target.webView = finder.castView(view, R.id.webview, "field 'webView'");
        view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
        target.progress = finder.castView(view, R.id.progress, "field 'progress'");
        view = finder.findRequiredView(source, R.id.error, "field 'error'");
        target.error = finder.castView(view, R.id.error, "field 'error'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        // The toolbar view has to be an ExToolbar, the field's declared type, or castView fails
        // here with the quoted description.
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    }

    @Override public void unbind(T target) {
        target.webView = null;
        target.progress = null;
        target.error = null;
        target.toolbar = null;
    }
}
