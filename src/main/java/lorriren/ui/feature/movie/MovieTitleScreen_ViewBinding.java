/*
 * Binds a MovieTitleScreen's views from a source view and wires its callbacks, then undoes both on
 * unbind. The constructor looks up each view by id, stores it on the target's fields, and attaches
 * click listeners for the clear, ok and cancel buttons plus a text watcher on the name field. It
 * keeps its own references to those views and to the watcher so that unbind can detach exactly
 * what it added. unbind works once: after the first call target is null, so a second call throws.
 */
package lorriren.ui.feature.movie;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorriren.R;

public class MovieTitleScreen_ViewBinding<T extends MovieTitleScreen> implements Unbinder {
  protected T target;

  private View clearView;

  private TextWatcher nameEditTextWatcher;

  private View nameEditView;

  private View okView;

  /**
   * Each Utils.findRequiredView call throws if the id is absent from source; the description
   * string names the field or method that needed it, for that error message.
   */
  public MovieTitleScreen_ViewBinding(final T target, View source) {
    this.target = target;

    target.suggestPartView = Utils.findRequiredView(source, R.id.suggest_part, "field 'suggestPartView'");
    target.suggestListLayout = Utils.findRequiredViewAsType(source, R.id.suggest_name_list, "field 'suggestListLayout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.name_edit_clear_btn, "field 'clear' and method 'onClearClicked'");
    target.clear = Utils.castView(view, R.id.name_edit_clear_btn, "field 'clear'", ImageView.class);
    clearView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been handled, so one quick double tap calls onClearClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.name_edit, "field 'nameEdit' and method 'onNameTextChanged'");
    target.nameEdit = Utils.castView(view, R.id.name_edit, "field 'nameEdit'", EditText.class);
    nameEditView = view;
    // Only onTextChanged forwards, passing the full current text; the watcher is kept in a field
    // so unbind can remove this same instance.
    nameEditTextWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onNameTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(nameEditTextWatcher);
    // btn_ok is bound only for its click method, so no target field is set and only okView is
    // kept, for unbind.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onBtnOkClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnOkClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onBtnCancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnCancelClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Reading target into a local and checking it for null makes a second unbind fail at once
    // instead of touching fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.suggestPartView = null;
    target.suggestListLayout = null;
    target.clear = null;
    target.nameEdit = null;

    // Listeners are detached before the view references are dropped, because they can't be reached
    // once the fields are null.
    clearView.setOnClickListener(null);
    clearView = null;
    ((TextView) nameEditView).removeTextChangedListener(nameEditTextWatcher);
    nameEditTextWatcher = null;
    nameEditView = null;
    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }

  /**
   * Assigned in the constructor and cleared in unbind like the other view fields, though it is
   * declared after the methods.
   */
  private View cancelView;
}
