/*
 * Lets the user edit a text passed in through the intent and returns the edited text to the
 * caller. onCreate loads the text, then attaches the button listeners, a length filter and a
 * watcher that enables confirm only while the text differs from the original. Confirm puts the
 * text in the result with RESULT_OK and finishes. Cancel and back finish at once when nothing
 * changed, and otherwise ask for confirmation in a dialog first. Each step reports to Analytics2,
 * and PatchProxy may divert patched methods to a registered replacement.
 */
package lorriren.ui.feature.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.Analytics2;
import lorriren.DialogHelper;
import lorriren.common.util.Logger2;
import lorriren.common.util.ToastUtils;
import lorriren.presentation.ui.BaseActivity;

public class InputActivity extends BaseActivity {
    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.input_view)
    EditText inputView;
    @BindView(R.id.confirm_btn)
    TextView confirmBtn;
    @BindView(R.id.cancel_action)
    LinearLayout cancelBtn;
    /**
     * Text read from the field at the moment of save or cancel.
     */
    private String currentText;
    /**
     * Text received in the intent, or empty when that extra is absent; both the confirm state and
     * the cancel check compare against it.
     */
    private String originalText;

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 13401, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 13401, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // The layout must be set and bound before initInputText. initInputText runs before
            // bindListeners so that loading the original text does not pass through the watcher.
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.activity_input);
            ButterKnife.bind(this);
            this.initInputText();
            this.bindListeners();
        }
    }

    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13402, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13402, new Class[0], Void.TYPE);
        } else {
            confirmBtn.setOnClickListener(new ConfirmClickListener(this));
            cancelBtn.setOnClickListener(new CancelClickListener(this));
            // Replaces any existing filters with this single length filter.
            this.inputView.setFilters(new InputFilter[]{new LengthInputFilter(this)});
            this.inputView.addTextChangedListener(new TextWatcher() {
                public static ChangeQuickRedirect patchRedirect;

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, 13412, new Class[]{Editable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, 13412, new Class[]{Editable.class}, Void.TYPE);
                    } else {
                        // Compares the whole text, so typing and then deleting back to the
                        // original disables confirm again. The color follows the same test: grey
                        // when unchanged, blue otherwise.
                        InputActivity.this.confirmBtn.setEnabled(!s.toString().equals(InputActivity.this.originalText));
                        InputActivity.this.confirmBtn.setTextColor(s.toString().equals(InputActivity.this.originalText) ? InputActivity.this.getResources().getColor(R.color.font_disable) : InputActivity.this.getResources().getColor(R.color.primary_blue));
                    }
                }
            });
        }
    }

    final void onConfirmClick(View v) {
        this.saveAndFinish();
    }

    final void onCancelClick(View v) {
        this.cancelEdit();
    }

    // Keeps the text within 10000 characters, truncating the inserted part if needed
    final CharSequence limitInputLength(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // keep is the room left once the replaced span is removed. With 9995 chars, no selection
        // and 10 chars pasted, keep is 5, so a toast appears and only the first 5 pasted chars are
        // inserted.
        int keep = 10000 - (dest.length() - (dend - dstart));
        if (keep < end - start) {
            ToastUtils.show(this, R.string.input_too_long);
        }

        // Under the InputFilter contract, null accepts the insertion as is and an empty string
        // drops it; keep at or below 0 means the text is already full.
        return keep <= 0 ? "" : (keep >= end - start ? null : source.subSequence(start, start + keep));
    }

    private void saveAndFinish() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13403, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13403, new Class[0], Void.TYPE);
        } else {
            this.currentText = this.inputView.getText().toString();
            Intent data = new Intent();
            // The result_key_content extra carries the current text, and the tracked save event
            // records the new and original lengths.
            data.putExtra("result_key_content", this.currentText);
            this.setResult(RESULT_OK, data);
            Analytics2.track("save", this.currentText.length(), this.originalText.length());
            this.finish();
        }
    }

    private void cancelEdit() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13404, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13404, new Class[0], Void.TYPE);
        } else {
            // The cancel event is tracked even when the dialog later keeps the user editing.
            Analytics2.track("cancel");
            this.currentText = this.inputView.getText().toString();
            if (this.originalText.equals(this.currentText)) {
                this.finish();
            } else {
                // The dialog's answer arrives through CancelConfirmCallback, and errors go to
                // CancelErrorHandler.
                DialogHelper.createConfirmDialog((Context) this).subscribe(new CancelConfirmCallback(this), CancelErrorHandler.instance);
            }

        }
    }

    /**
     * True finishes without setting a result, so the edit is discarded; false only tracks the
     * refusal and leaves the screen open.
     */
    final void onCancelDialogResult(Boolean result) {
        if (result) {
            Analytics2.track("cancelConfirm");
            this.finish();
        } else {
            Analytics2.track("cancelCancel");
        }

    }

    /**
     * Logs only the exception's toString under this tag, without its stack trace.
     */
    final static void logError(Throwable e) {
        Logger2.log("EP_InputActivity", e.toString());
    }

    private void initInputText() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13405, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13405, new Class[0], Void.TYPE);
        } else {
            Intent intent = this.getIntent();
            // With no intent, the field stays empty and originalText is not assigned.
            if (intent != null) {
                String content = intent.getStringExtra("extra_source_content");
                this.originalText = content == null ? "" : content;
                this.inputView.setText(this.originalText);
                // Places the cursor after the loaded text, and the soft input mode asks for the
                // keyboard to show whenever the window gains focus.
                this.inputView.setSelection(this.inputView.getText().length());
                this.inputView.requestFocus();
                this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                // Starts disabled because the field equals the original text and the watcher is
                // not attached yet.
                this.confirmBtn.setEnabled(false);
                Analytics2.track("enter", this.originalText.length());
            }

        }
    }

    /**
     * Back goes through the same unsaved-change check as the cancel button.
     */
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13406, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13406, new Class[0], Void.TYPE);
        } else {
            this.cancelEdit();
        }
    }

}
