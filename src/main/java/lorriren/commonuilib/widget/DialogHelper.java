package lorriren.commonuilib.widget;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.Observable;

import lorriren.R;

/** Dialogs around a view of the caller's. */
public final class DialogHelper {
    private DialogHelper() {
    }

    /** Shows the content with confirm and cancel on subscribe; emits true for confirm, false for cancel. */
    public static Observable<Boolean> create(Context context, View content) {
        return Observable.create(emitter -> new MaterialDialog.Builder(context)
                .customView(content, false)
                .positiveText(R.string.general_confirm)
                .negativeText(R.string.general_cancel)
                .onAny((dialog, which) -> {
                    emitter.onNext(which == DialogAction.POSITIVE);
                    emitter.onComplete();
                })
                .cancelListener(dialog -> {
                    emitter.onNext(false);
                    emitter.onComplete();
                })
                .show());
    }
}
