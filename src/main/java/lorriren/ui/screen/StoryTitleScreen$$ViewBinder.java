/*
 * Connects a StoryTitleScreen to its layout. It stores the suggestion section, suggestion list,
 * clear button and name field in the target. It routes the clear, OK and cancel buttons to their
 * handlers through listeners that drop rapid repeat clicks. Every text change in the name field is
 * forwarded to onNameTextChanged. The OK and cancel buttons get only listeners, not fields. unbind
 * nulls the four stored fields but leaves the listeners attached to the views.
 */
package lorriren.ui.screen;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tc.lorriren.R;

public class StoryTitleScreen$$ViewBinder<T extends StoryTitleScreen>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.suggest_part, "field 'suggestPartView'");
        target.suggestPartView = view;
        view = finder.findRequiredView(source, R.id.suggest_name_list, "field 'suggestListLayout'");
        target.suggestListLayout = finder.castView(view, R.id.suggest_name_list, "field 'suggestListLayout'");
        view = finder.findRequiredView(source, R.id.name_edit_clear_btn, "field 'clear' and method 'onClearClicked'");
        target.clear = finder.castView(view, R.id.name_edit_clear_btn, "field 'clear'");
        // The clear handler takes no view argument, so the clicked view is not passed on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onClearClicked();
            }
        });
        // The watcher is added when binding, so any later setText call, including ones made by the
        // screen itself, reaches onNameTextChanged. Only onTextChanged forwards anything; the
        // other two callbacks are empty.
        view = finder.findRequiredView(source, R.id.name_edit, "field 'nameEdit' and method 'onNameTextChanged'");
        target.nameEdit = finder.castView(view, R.id.name_edit, "field 'nameEdit'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                target.onNameTextChanged(text);
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // The view is found only to attach the listener. No field holds it, which is why unbind
        // leaves it alone.
        view = finder.findRequiredView(source, R.id.btn_ok, "method 'onBtnOkClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onBtnOkClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onBtnCancelClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onBtnCancelClick(clicked);
            }
        });
    }

    @Override public void unbind(T target) {
        target.suggestPartView = null;
        target.suggestListLayout = null;
        target.clear = null;
        target.nameEdit = null;
    }
}
