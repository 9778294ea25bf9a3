/*
 * Connects the StoryEditScreen fields and click methods to views found by resource id in a source
 * view. The constructor fills the three view fields and sets a click listener on each of the five
 * buttons that forwards to the matching screen method, which then emits on that screen's subject.
 * Each button is kept in a field so that unbind can detach its listener. unbind clears everything
 * and may run only once.
 */
package lorriren.music.feature;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorriren.music.R;
import lorriren.ui.widget.ExWebView;

public class StoryEditScreen_ViewBinding implements Unbinder {
  private StoryEditScreen target;

  /**
   * Kept only so that unbind can remove the listeners it set.
   */
  private View saveButton;
  private View cancelButton;
  private View mediasButton;
  private View bgmButton;
  private View titleButton;

  public StoryEditScreen_ViewBinding(final StoryEditScreen target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", ExWebView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.tmpl_list, "field 'list'", RecyclerView.class);
    target.editToolbar = Utils.findRequiredView(source, R.id.edit_toolbar, "field 'editToolbar'");
    View view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap emits one signal.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onBtnSaveClick'");
    saveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onBtnCancelClick'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.medias, "method 'onMediasClick'");
    mediasButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMediasClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bgm, "method 'onBgmClick'");
    bgmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBgmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.title, "method 'onTitleClick'");
    titleButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws, since target is nulled on the first.
    StoryEditScreen target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.webView = null;
    target.list = null;
    target.editToolbar = null;

    // Removing each listener drops the anonymous object that holds a reference to the screen, so
    // the buttons no longer keep it alive.
    saveButton.setOnClickListener(null);
    saveButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
    mediasButton.setOnClickListener(null);
    mediasButton = null;
    bgmButton.setOnClickListener(null);
    bgmButton = null;
    titleButton.setOnClickListener(null);
    titleButton = null;
  }
}
