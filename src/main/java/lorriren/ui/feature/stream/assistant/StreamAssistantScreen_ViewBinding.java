/*
 * Connects StreamAssistantScreen to its layout for ButterKnife. The constructor looks up each
 * required view by id, stores it in the screen's fields, and routes back-button clicks to
 * onBackPressed through a debouncing listener. unbind reverses all of this and may run only once.
 */
package lorriren.ui.feature.stream.assistant;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.LoadMoreRecyclerView;

/**
 * @see lorriren.ui.feature.stream.assistant.StreamAssistantScreen
 */
public class StreamAssistantScreen_ViewBinding<T extends StreamAssistantScreen> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View backButtonView;

  public StreamAssistantScreen_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup names the field or method it serves, for the error raised when the id is missing
    // from source.
    target.rootView = Utils.findRequiredView(source, R.id.root, "field 'rootView'");
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", LoadMoreRecyclerView.class);
    target.bottomProgressView = Utils.findRequiredView(source, R.id.progress, "field 'bottomProgressView'");
    target.emptyView = Utils.findRequiredView(source, R.id.empty, "field 'emptyView'");
    View view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackPressed'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootView = null;
    target.toolbarTitle = null;
    target.listView = null;
    target.bottomProgressView = null;
    target.emptyView = null;

    // Clearing the listener drops the listener's reference to target.
    backButtonView.setOnClickListener(null);
    backButtonView = null;

    this.target = null;
  }
}
