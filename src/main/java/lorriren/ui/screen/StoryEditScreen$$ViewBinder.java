/*
 * Fills the public view fields of a StoryEditScreen from a layout and routes five clickable views
 * to the screen's handler methods. Each field is found by id with findRequiredView, which throws
 * when the id is absent, then cast to the field's declared type. Click wiring uses debouncing
 * listeners, so a quick double tap triggers a handler once. unbind only nulls the five field
 * references and leaves the click listeners attached to their views.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tc.lorriren.R;

public class StoryEditScreen$$ViewBinder<T extends StoryEditScreen> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are assigned in the same order as their ids are looked up, and the first missing id
   * stops binding with an exception. Any fields after that id are left unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.tmpl_list, "field 'list'");
    target.list = finder.castView(view, R.id.tmpl_list, "field 'list'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.error, "field 'error'");
    target.error = finder.castView(view, R.id.error, "field 'error'");
    view = finder.findRequiredView(source, R.id.edit_toolbar, "field 'editToolbar'");
    // No cast is needed because the editToolbar field is declared as a plain View.
    target.editToolbar = view;
    view = finder.findRequiredView(source, R.id.btn_save, "method 'onBtnSaveClick'");
    // Clicks that arrive while a previous debounced click is still pending are dropped. Each
    // handler then forwards to a subject on the screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnSaveClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onBtnCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnCancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.medias, "method 'onMediasClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMediasClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bgm, "method 'onBgmClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBgmClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "method 'onTitleClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTitleClick();
      }
    });
  }

  /**
   * Views bound only for click handling have no field, so there is nothing to clear for them here.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target.list = null;
    target.progress = null;
    target.error = null;
    target.editToolbar = null;
  }
}
