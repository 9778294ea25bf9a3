/*
 * Binds StoryEditScreen to its layout. It looks up the web view, theme list and toolbar, and
 * attaches a DebouncingOnClickListener to each of the five buttons. Each listener forwards to the
 * screen's matching click method, which emits on a subject. Each button view is kept in a field so
 * unbind can remove its listener.
 */
package lorriren.ui.feature.story;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.ExWebView;

public class StoryEditScreen_ViewBinding<T extends StoryEditScreen> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the listener.
   */
  private View viewBtnSave;

  private View viewBtnCancel;

  private View viewMedias;

  private View viewBgm;

  private View viewTitle;

  public StoryEditScreen_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the given field description when the id is missing or the
    // view has another type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", ExWebView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.tmpl_list, "field 'list'", RecyclerView.class);
    target.editToolbar = Utils.findRequiredView(source, R.id.edit_toolbar, "field 'editToolbar'");
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onBtnSaveClick'");
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onBtnCancelClick'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.medias, "method 'onMediasClick'");
    viewMedias = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMediasClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bgm, "method 'onBgmClick'");
    viewBgm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBgmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.title, "method 'onTitleClick'");
    viewTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Target is cleared at the end, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.list = null;
    target.editToolbar = null;

    // Removing the listeners stops later clicks from reaching a screen whose view fields are now
    // null.
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewMedias.setOnClickListener(null);
    viewMedias = null;
    viewBgm.setOnClickListener(null);
    viewBgm = null;
    viewTitle.setOnClickListener(null);
    viewTitle = null;

    this.target = null;
  }
}
