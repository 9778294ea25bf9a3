/*
 * Wires StoryTitleScreen to its layout. The constructor resolves required views into the screen's
 * fields and attaches debounced click listeners for clear, OK and cancel. It also adds a
 * TextWatcher that forwards edits to onNameTextChanged. unbind nulls those fields, detaches every
 * listener and the watcher, and then clears target so a second call throws. The binding sits in
 * the screen's package so it can assign the package-private fields suggestPartView and
 * suggestListLayout.
 */
package lorriren.ui.feature.story;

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

public class StoryTitleScreen_ViewBinding<T extends StoryTitleScreen> implements Unbinder {
    protected T target;

    private View viewNameEdit;
    /**
     * Kept so unbind can remove exactly this watcher, because a TextView can hold several
     * watchers.
     */
    private TextWatcher viewNameEditTextWatcher;
    private View viewClear;
    private View viewBtnOk;
    private View viewBtnCancel;

    public StoryTitleScreen_ViewBinding(final T target, View source) {
        this.target = target;

        // suggestPartView needs only a View, so no type check is made; suggestListLayout must be a
        // LinearLayout.
        target.suggestPartView = Utils.findRequiredView(source, R.id.suggest_part, "field 'suggestPartView'");
        target.suggestListLayout = Utils.findRequiredViewAsType(source, R.id.suggest_name_list, "field 'suggestListLayout'", LinearLayout.class);
        View view;
        // The clear button is both a field and a click target, so one lookup serves the cast and
        // the listener.
        view = Utils.findRequiredView(source, R.id.name_edit_clear_btn, "field 'clear' and method 'onClearClicked'");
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
        // Only onTextChanged forwards, passing just the new text; the before and after callbacks
        // do nothing.
        viewNameEditTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This also fires for programmatic setText calls from setName, onClearClicked and
                // onSuggestionClicked, which keeps the clear button's visibility in step.
                target.onNameTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(viewNameEditTextWatcher);
        // btn_ok and btn_cancel are bound to methods only, so no screen field is set; the views
        // are kept just for unbind.
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onBtnOkClick'");
        viewBtnOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The screen turns this click into a nameConfirmed emission, which the activity
                // uses to finish with the title.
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
        T target = this.target;
        // target is cleared at the end of unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.suggestPartView = null;
        target.suggestListLayout = null;
        target.clear = null;
        target.nameEdit = null;

        // Each listener and the watcher are detached before references are dropped, so the views
        // no longer call into the unbound screen.
        viewClear.setOnClickListener(null);
        viewClear = null;
        ((TextView) viewNameEdit).removeTextChangedListener(viewNameEditTextWatcher);
        viewNameEditTextWatcher = null;
        viewNameEdit = null;
        viewBtnOk.setOnClickListener(null);
        viewBtnOk = null;
        viewBtnCancel.setOnClickListener(null);
        viewBtnCancel = null;

        this.target = null;
    }
}
