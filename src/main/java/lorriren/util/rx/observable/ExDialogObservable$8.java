package lorriren.util.rx.observable;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;
import com.afollestad.materialdialogs.internal.MDButton;

import rx.Observable.OnSubscribe;
import rx.Subscriber;

import solid.ui.widget.SimpleTextWatcher;
import solid.util.StringUtils;

import tc.lorriren.R;

final class ExDialogObservable$8 implements OnSubscribe<String> {
    private final Context context;
    /**
     * Only the emptiness of this value sets whether the modify button starts enabled.
     */
    private final String initialName;

    ExDialogObservable$8(Context context, String initialName) {
        this.context = context;
        this.initialName = initialName;
    }

    public void call(final Subscriber<? super String> subscriber) {
        MaterialDialog dialog = new MaterialDialog.Builder(this.context).title(R.string.modify_name).customView(R.layout.dialog_modify_name, true).positiveText(R.string.modify).negativeText(R.string.cancel).callback(new ButtonCallback() {
            public void onPositive(MaterialDialog dialog) {
                View view = dialog.getCustomView();
                if (view != null) {
                    // The text is emitted as typed, with no trimming or length check here. The
                    // limit acts only through the button state.
                    String name = ((EditText) view.findViewById(R.id.name_edit)).getText().toString();
                    subscriber.onNext(name);
                    subscriber.onCompleted();
                }
            }

            public void onNegative(MaterialDialog dialog) {
            }
        }).build();
        ExDialogObservable.setSoftKeyboardVisible(dialog);
        View view = dialog.getCustomView();
        if (view != null) {
            final MDButton positiveButton = dialog.getActionButton(DialogAction.POSITIVE);
            EditText editText = (EditText) view.findViewById(R.id.name_edit);
            editText.setText(this.initialName);
            if (!TextUtils.isEmpty(this.initialName)) {
                editText.setSelection(this.initialName.length());
            }
            positiveButton.setEnabled(!TextUtils.isEmpty(this.initialName));
            // The listener is registered after setText, so the prefilled text does not fire it.
            editText.addTextChangedListener(new SimpleTextWatcher() {
                public void afterTextChanged(Editable s) {
                    boolean enabled = true;
                    // Example: text whose reported length is 16 enables the button, 17 disables
                    // it, and an empty field disables it whatever the reported length.
                    if (s.length() > 0 && StringUtils.getWordLength(s.toString()) <= 16) {
                        positiveButton.setEnabled(true);
                    } else {
                        positiveButton.setEnabled(false);
                    }
                    if (s.length() <= 0 || StringUtils.getWordLength(s.toString()) > 16) {
                        enabled = false;
                    }
                    // The second test is the exact inverse of the first, so this final call always
                    // agrees with the one just made.
                    positiveButton.setEnabled(enabled);
                }
            });
        }
        dialog.show();
    }
}
