/*
 * Finds SecretMediaScreen's views by id in a source view and assigns them to its fields; a missing
 * id or wrong view type makes the lookup fail with the description string. Clicks on both the
 * empty view and the add button go to onFabAddClick through debouncing listeners. unbind clears
 * the fields and listeners and may run once; a second call throws IllegalStateException.
 */
package lorriren.ui.feature.secret;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnykov.fab.FloatingActionButton;

import lorriren.R;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.ExToolbar;

public class SecretMediaScreen_ViewBinding<T extends SecretMediaScreen> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listeners it set.
   */
  private View emptyClickView;
  private View fabAddView;

  public SecretMediaScreen_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.empty, "field 'emptyView' and method 'onFabAddClick'");
    target.emptyView = Utils.castView(view, R.id.empty, "field 'emptyView'", EmptyView.class);
    emptyClickView = view;
    // A debouncing listener ignores taps that come in quick succession, so one tap cannot emit on
    // fabAddSubject twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFabAddClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ExToolbar.class);
    target.editToolbar = Utils.findRequiredViewAsType(source, R.id.edit_toolbar, "field 'editToolbar'", ExToolbar.class);
    target.mosaicLayout = Utils.findRequiredView(source, R.id.mosaic_layout, "field 'mosaicLayout'");
    view = Utils.findRequiredView(source, R.id.fab_add, "field 'fabAdd' and method 'onFabAddClick'");
    target.fabAdd = Utils.castView(view, R.id.fab_add, "field 'fabAdd'", FloatingActionButton.class);
    fabAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFabAddClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, and calling it again fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emptyView = null;
    target.toolbar = null;
    target.editToolbar = null;
    target.mosaicLayout = null;
    target.fabAdd = null;

    emptyClickView.setOnClickListener(null);
    emptyClickView = null;
    fabAddView.setOnClickListener(null);
    fabAddView = null;

    this.target = null;
  }
}
