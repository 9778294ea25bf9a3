/*
 * Wires a StoryTitleScreen to its layout. The constructor looks up each required view by id,
 * assigns the screen's annotated fields, and attaches click listeners and a text watcher that
 * forward to the screen's handler methods. unbind reverses all of it: it clears the fields,
 * detaches every listener and drops its own references, and it can be called only once.
 */
package lorriren.music.feature;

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

import lorriren.music.R;

public class StoryTitleScreen_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the bindings as already
     * released.
     */
    private StoryTitleScreen target;

    /**
     * Each view that carries a listener is kept here so unbind can detach the listener after the
     * screen's fields are nulled.
     */
    private View viewClear;
    private View viewNameEdit;
    private TextWatcher nameEditTextWatcher;
    private View viewBtnOk;
    private View viewBtnCancel;

    public StoryTitleScreen_ViewBinding(final StoryTitleScreen target, View source) {
        this.target = target;

        // The quoted descriptions name the field or method that needed the view and appear in the
        // error if the id is absent from the layout.
        target.suggestPartView = Utils.findRequiredView(source, R.id.suggest_part, "field 'suggestPartView'");
        target.suggestListLayout = Utils.findRequiredViewAsType(source, R.id.suggest_name_list, "field 'suggestListLayout'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.name_edit_clear_btn, "field 'clear' and method 'onClearClicked'");
        // One view serves both the clear field and the onClearClicked handler, so it is found once
        // and then cast.
        target.clear = Utils.castView(view, R.id.name_edit_clear_btn, "field 'clear'", ImageView.class);
        viewClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClearClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.name_edit, "field 'nameEdit' and method 'onNameTextChanged'");
        target.nameEdit = Utils.castView(view, R.id.name_edit, "field 'nameEdit'", EditText.class);
        viewNameEdit = view;
        // Only onTextChanged is forwarded, with the current text; the before and after callbacks
        // are left empty.
        nameEditTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onNameTextChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(nameEditTextWatcher);
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onBtnOkClick'");
        viewBtnOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnOkClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onBtnCancelClick'");
        viewBtnCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnCancelClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        StoryTitleScreen target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.suggestPartView = null;
        target.suggestListLayout = null;
        target.clear = null;
        target.nameEdit = null;

        // Listeners are detached through the kept view references; the watcher must be the same
        // instance that was added, which is why it was kept in a field.
        viewClear.setOnClickListener(null);
        viewClear = null;
        ((TextView) viewNameEdit).removeTextChangedListener(nameEditTextWatcher);
        nameEditTextWatcher = null;
        viewNameEdit = null;
        viewBtnOk.setOnClickListener(null);
        viewBtnOk = null;
        viewBtnCancel.setOnClickListener(null);
        viewBtnCancel = null;
    }
}
