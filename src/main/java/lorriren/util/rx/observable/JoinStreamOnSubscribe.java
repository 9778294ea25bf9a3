/*
 * Prompts for a code in a custom-layout dialog and emits the typed text when the user joins. The
 * steps run in order: the dialog is built, keyboard visibility is configured, and the join button
 * is disabled and tied to a text watcher. Only then is the dialog shown. Join reads the code
 * field, emits it and completes, while cancel emits nothing.
 */
package lorriren.util.rx.observable;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;

import rx.Observable;
import rx.Subscriber;

import solid.ui.widget.SimpleTextWatcher;

import tc.lorriren.R;

final class JoinStreamOnSubscribe implements Observable.OnSubscribe<String> {
    final Context context;

    JoinStreamOnSubscribe(Context context) {
        this.context = context;
    }

    @Override
    public void call(final Subscriber<? super String> subscriber) {
        MaterialDialog dialog = new MaterialDialog.Builder(context).title(R.string.join_stream)
                .customView(R.layout.dialog_join_stream, true)
                .positiveText(R.string.join)
                .negativeText(R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // If the custom view is missing, pressing join emits nothing and the
                        // subscriber never completes.
                        View v = dialog.getCustomView();
                        if (v != null) {
                            EditText codEdit = (EditText) v.findViewById(R.id.code_edit);
                            String code = codEdit.getText().toString();
                            subscriber.onNext(code);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                    }
                })
                .build();

        // This is applied to the built dialog before it is shown, using a helper from the sibling
        // ExDialogObservable class.
        ExDialogObservable.setSoftKeyboardVisible(dialog);

        View view = dialog.getCustomView();
        if (view != null) {
            EditText codeEdit = (EditText) view.findViewById(R.id.code_edit);
            final MDButton actionButtion = dialog.getActionButton(DialogAction.POSITIVE);
            // Starting disabled stops an empty code from being submitted. The watcher below
            // enables the button once the field holds at least one character: typing "a" enables
            // it, and deleting back to empty disables it again.
            actionButtion.setEnabled(false);
            codeEdit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    actionButtion.setEnabled(s.length() > 0);
                }
            });
        }

        dialog.show();
    }
}
