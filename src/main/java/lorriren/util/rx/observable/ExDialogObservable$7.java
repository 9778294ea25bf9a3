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

import tc.lorriren.R;

final class ExDialogObservable$7 implements OnSubscribe<String> {
    private final Context context;
    /**
     * This is the starting text of the field. Null or empty leaves the field blank and the modify
     * button disabled.
     */
    private final String initialName;

    ExDialogObservable$7(Context context, String initialName) {
        this.context = context;
        this.initialName = initialName;
    }

    public void call(final Subscriber<? super String> subscriber) {
        MaterialDialog dialog = new MaterialDialog.Builder(this.context).title(R.string.stream_name).customView(R.layout.dialog_modify_stream_name, true).positiveText(R.string.modify).negativeText(R.string.cancel).callback(new ButtonCallback() {
            public void onPositive(MaterialDialog dialog) {
                View view = dialog.getCustomView();
                // If the custom view is missing, nothing is emitted and the sequence does not
                // complete.
                if (view != null) {
                    String name = ((EditText) view.findViewById(R.id.name_edit)).getText().toString();
                    subscriber.onNext(name);
                    subscriber.onCompleted();
                }
            }

            public void onNegative(MaterialDialog dialog) {
                // Cancel completes without calling onNext, so it yields an empty stream rather
                // than null or an empty string.
                subscriber.onCompleted();
            }
        }).build();
        ExDialogObservable.setSoftKeyboardVisible(dialog);
        View view = dialog.getCustomView();
        if (view != null) {
            final MDButton positiveButton = dialog.getActionButton(DialogAction.POSITIVE);
            EditText editText = (EditText) view.findViewById(R.id.name_edit);
            editText.setText(this.initialName);
            if (!TextUtils.isEmpty(this.initialName)) {
                // The cursor is placed after the prefilled text. For example, initialName "abc"
                // puts it at position 3.
                editText.setSelection(this.initialName.length());
            }
            positiveButton.setEnabled(!TextUtils.isEmpty(this.initialName));
            // The listener is added after setText, so the prefilled text does not trigger it.
            editText.addTextChangedListener(new SimpleTextWatcher() {
                public void afterTextChanged(Editable s) {
                    // This runs after every edit. Deleting the last character disables modify, and
                    // typing one character enables it again.
                    positiveButton.setEnabled(s.length() > 0);
                }
            });
        }
        dialog.show();
    }
}
